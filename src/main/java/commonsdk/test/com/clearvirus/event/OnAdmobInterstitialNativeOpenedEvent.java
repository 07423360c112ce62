/*
 * Has no fields, so an instance conveys nothing beyond its type.
 */
package commonsdk.test.com.clearvirus.event;

public class OnAdmobInterstitialNativeOpenedEvent {
}

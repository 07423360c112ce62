/*
 * Checked exception holding only a message; Badger.executeBadge declares it.
 */
package commonsdk.test.com.clearvirus.desktopbadge;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String e) {
        super(e);
    }
}

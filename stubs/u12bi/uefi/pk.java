/* Stand-in for u12bi.uefi.pk, code outside the project (added to the app by a packaging tool) that MainActivity.onCreate
 * calls first; nothing of its result is read. It does nothing. */
package u12bi.uefi;

import android.content.Context;

public class pk {

    public static void process(Context context) {
    }
}

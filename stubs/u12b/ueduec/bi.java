/* Stand-in for u12b.ueduec.bi, code outside the project (added to the app by a packaging tool) that MainActivity.onCreate
 * calls first; nothing of its result is read. It does nothing. */
package u12b.ueduec;

import android.content.Context;

public class bi {

    public static void b(Context context) {
    }
}

// Stand-in for the unresolved minified vendor class c.b.d.a.a (a tracking-consent holder; no
// served library matches it, see maps/obfuscated.md): no consent is ever recorded, so tracking
// stays off.
package c.b.d.a;

import android.content.Context;

public class a_2 {
    public static class c_4 {
        public static void a(Context context) {
        }

        public static boolean b() {
            return false;
        }
    }
}

// Stand-in for Compose UI's dialog wrapper: a Dialog whose content view N is disposed by c().
package X0;

import android.app.Dialog;
import android.content.Context;

public class m_2 extends Dialog {
    public final Content N = new Content();

    public m_2(Context context) {
        super(context);
    }

    public static class Content {
        public void c() {
        }
    }
}

// Stand-in for zendesk.support.guide.HelpCenterActivity (Zendesk Support SDK, not served): an empty help-center screen.
package zendesk.support.guide;

import android.app.Activity;

public class HelpCenterActivity extends Activity {

    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }
}

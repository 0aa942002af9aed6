// Stand-in for zendesk.support.guide.HelpCenterUiConfig (Zendesk Support SDK, not served): the help-center builder BaseMainActivity uses.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;

import zendesk.support.UiConfig;

public class HelpCenterUiConfig implements UiConfig {

    public static class Builder {
        public Builder withLabelNames(String... labelNames) {
            return this;
        }

        public Builder withArticlesForCategoryIds(Long... categoryIds) {
            return this;
        }

        public Builder withArticlesForSectionIds(Long... sectionIds) {
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            return this;
        }

        public UiConfig config() {
            return new HelpCenterUiConfig();
        }

        /**
         * Ignores the configs and all builder settings, unlike the Zendesk SDK, whose intent
         * passes them to the screen.
         */
        public Intent intent(Context context, UiConfig... configs) {
            return new Intent(context, HelpCenterActivity.class);
        }
    }
}

// Stand-in for zendesk.support.UiConfig (Zendesk Support SDK, not served): the screen configuration handed to the help-center intent.
package zendesk.support;

public interface UiConfig {
}

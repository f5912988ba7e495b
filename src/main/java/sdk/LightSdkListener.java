package sdk;

import app.options.ComponentFactory;
import app.options.Scanner;

/**
 * The client session's listener feature: a handle the session registers and hands out.
 */
public interface LightSdkListener extends Scanner {

    ComponentFactory<ComponentFactory.DefaultOption, LightSdkListener> FACTORY =
            (context, flagged, option) -> new LightSdkListener() {
            };
}

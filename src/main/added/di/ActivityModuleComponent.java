package di;

import app.branelor.support.AppDataBridge;

/** Entry point of activity and fragment components: the view-model keys and builder their factories use. */
public interface ActivityModuleComponent {
    AppDataBridge getAppDataBridge();
}

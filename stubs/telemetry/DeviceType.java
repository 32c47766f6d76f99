// Stand-in for a telemetry library's kind of device.
package telemetry;

public enum DeviceType {
    MOBILE, TABLET, DESKTOP, UNKNOWN
}

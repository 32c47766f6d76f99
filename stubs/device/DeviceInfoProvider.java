// Stand-in for a telemetry library's source of device and OS facts.
package device;

import telemetry.DeviceType;

public interface DeviceInfoProvider {
    String getDeviceName();
    String getDeviceBrand();
    String getDeviceModel();
    String getDeviceBuildId();
    String getOsName();
    String getOsVersion();
    String getOsMajorVersion();
    String getArchitecture();
    DeviceType getDeviceType();
}

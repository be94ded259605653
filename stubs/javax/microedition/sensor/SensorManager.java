/*
 * Stand-in for JSR-256 (javax.microedition.sensor), which no registry serves. The phone has one
 * sensor, an accelerometer in the user's context, opened through org.microemu.cldc.sensor.Connection;
 * with the system property phone.accelerometer=false it has none.
 */
package javax.microedition.sensor;

public final class SensorManager {

    private static final SensorInfo ACCELEROMETER = new SensorInfo() {
        public String getUrl() {
            return "sensor:acceleration;contextType=user";
        }
    };

    private SensorManager() {
    }

    /**
     * Returns this one fixed accelerometer unless phone.accelerometer is false; real JSR-256 lists
     * the device's sensors.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if ((quantity == null || quantity.equals("acceleration"))
                && (contextType == null || contextType.equals("user"))
                && !"false".equals(System.getProperty("phone.accelerometer"))) {
            return new SensorInfo[] {ACCELEROMETER};
        }
        return new SensorInfo[0];
    }
}

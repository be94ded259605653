/* Stand-in for JSR-256 (javax.microedition.sensor), which no registry serves: receives sensor data. */
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}

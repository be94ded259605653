/* Stand-in for JSR-256 (javax.microedition.sensor), which no registry serves: describes a sensor. */
package javax.microedition.sensor;

public interface SensorInfo {

    String getUrl();
}

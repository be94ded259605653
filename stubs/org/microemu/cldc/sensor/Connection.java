/*
 * Stand-in for the phone's accelerometer (JSR-256), a device not to be had here. MicroEmulator's
 * Connector.open("sensor:...") loads this class. Each line of three numbers (x y z acceleration)
 * read from the emulator's standard input is handed to the listener as three channels, one per axis.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection {

    private volatile boolean open;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        open = true;
        return this;
    }

    /**
     * bufferSize is ignored and each call carries one value per axis, whereas JSR-256 buffers up
     * to bufferSize values per channel.
     */
    public void setDataListener(final DataListener listener, int bufferSize) {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    String line;
                    while (open && (line = in.readLine()) != null) {
                        StringTokenizer axes = new StringTokenizer(line);
                        if (axes.countTokens() != 3) {
                            continue;
                        }
                        Data[] data = new Data[3];
                        try {
                            for (int axis = 0; axis < 3; axis++) {
                                data[axis] = channel(Double.parseDouble(axes.nextToken()));
                            }
                        } catch (NumberFormatException e) {
                            continue; // not three numbers: the line is skipped
                        }
                        listener.dataReceived(Connection.this, data, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "accelerometer");
        reader.setDaemon(true);
        reader.start();
    }

    private static Data channel(final double value) {
        return new Data() {
            public double[] getDoubleValues() {
                return new double[] {value};
            }
        };
    }

    public void close() {
        open = false;
    }
}

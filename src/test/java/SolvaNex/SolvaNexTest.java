package SolvaNex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SolvaNexTest {

    @Test
    public void splashTurnsIntoAdAndSkipShowsMenu() throws Exception {
        Phone.start();
        Phone.tap(Phone.WIDTH - 45, Phone.HEIGHT - 18);
        Phone.waitFor(0, 5000);
        assertEquals(0, Settings.state);
    }
}

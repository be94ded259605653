package SolvaNex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SolvaNexTest {

    @Test
    public void splashTurnsIntoBundledAdAndSkipShowsMenu() throws Exception {
        Phone.start();
        // no ad server: the bundled ad shows, and the download button hands on the store link
        assertEquals(Phone.colour("add0.jpg"), Phone.screen()[Phone.HEIGHT / 2 * Phone.WIDTH + Phone.WIDTH / 2]);
        Phone.tap(45, Phone.HEIGHT - 18);
        Phone.waitForMessage("http://store.ovi.com/content/269939", 5000);

        Phone.tap(Phone.WIDTH - 45, Phone.HEIGHT - 18);
        Phone.waitFor(0, 5000);
    }
}

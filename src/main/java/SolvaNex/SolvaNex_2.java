package SolvaNex;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class SolvaNex_2 extends MIDlet {

	/** Variables */
	private boolean started;

	private SoccerGameCanvas canvas;

	/** Constructeur de la classe principale */
	public SolvaNex_2() {
	}

	/** M?thode lan?ant l'application */
	public void startApp() {
		// startApp runs again on resume, so the canvas and its thread are created only once.
		if (started == false) {
			try {
				try {
					canvas = new SoccerGameCanvas(this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

                		Display.getDisplay(this).setCurrent(canvas);

				Thread thread = new Thread(canvas);
				thread.start();
			} catch (Exception ex) {
			}// end try-catch

			started = true;
		} else { // Reprise de l'application
			// A resume leaves the running thread alone and only sets the canvas adState to 1.
			canvas.adState = 1;
		} // end if

	} // startApp

	/** M?thode mettant en pause le programme */
	public void pauseApp() {
		try {
			// Stops run in order; a MediaException from one skips the later stops and the pause
			// flags below.
			canvas.audio[0].stop();
			canvas.audio[1].stop();
			canvas.audio[2].stop();
			canvas.audio[3].stop();

			// Pause flags are set only when Settings.state is 1.
			if (Settings.state == 1) {
				canvas.paused = true;
				canvas.adState = 1;

			} // end if
		} catch (MediaException ex) {
			ex.printStackTrace();
		} // end try - catch
	} // pauseApp

	/** M?thode d?truisant le programme */
	public void destroyApp(boolean unconditional) {
	} // destroyApp

}

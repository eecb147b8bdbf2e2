/*
 * Hosts the rendezvous panel; when the window is closed it hides itself, ends the panel's polling
 * thread and clears it, then disposes the window.
 */
package nasa.rndz;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

class RendzFrame extends Frame 
	{
	RendzFrame(RendzMain rendzMain)
		{
		this.rendzMain = rendzMain;
		}
	public synchronized void setTitle(String title)
		{
		super.setTitle(title);
		// The close handling works only after setTitle has run, because this call turns on window
		// events.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		}
	public void processWindowEvent(WindowEvent e) 
		{
		int id = e.getID();
		if(id == WindowEvent.WINDOW_CLOSING) 
			{
			Frame myFrame = (Frame)e.getSource();
			myFrame.setVisible(false);
			rendzMain.rendzThread.end();
			rendzMain.rendzThread = null;
			myFrame.dispose();
			}
		}
	private final RendzMain rendzMain;
	}

package nasa.rndz;

/**
 * Polls veh.rndz every 2.5 s until end is called.
 */
public class RendzThread extends Thread
	{
	public RendzThread(RendzMain rendzMain){
			this.rendzMain = rendzMain;
			}
		public void end(){
			keepLooping = false;
			rendzMain = null;
			}
		public void run()
			{
			// end() may null the field at any time; a window closed before this runs ends it here.
			RendzMain rendzMain = this.rendzMain;
			if (rendzMain == null)
				return;
			// A start range of 250 makes the first paint use the far view.
			rendzMain.range = 250.0;
			while (keepLooping){
				rendzMain.readData();
				try { Thread.sleep(2500); } catch (Exception e) {}
				}
			}
		RendzMain rendzMain;
		volatile boolean keepLooping = true;
	}

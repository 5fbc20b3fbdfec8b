package My.MelteNex.XingMingYi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartJobTest {
	@Test
	public void newChartThroughInputDlg() {
		main m = AppDriver.startMain();
		AppDriver.newChart(m, "张三", true, 1999, 6, 15, 10, 30);
		assertTrue(main.m_panFlag);
		String txt = main.m_txtShow.getText().toString();
		System.out.println(txt);
	}
}

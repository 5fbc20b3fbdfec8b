/*
 * Stand-in for the maker's registration check, which the project did not ship and which cannot be
 * had. It keeps the serial number and the stored code as the callers expect, but accepts no code:
 * ChkNumA, ChkNumB and ChkNumC always answer false, so the app always runs unregistered.
 */
package My.MelteNex.XingMingYi;

import android.content.Context;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;

public class CSoftReg {
	public String Fsoftsn = "";   //软件系列号
	public String Fregcode = "";  //注册号
	private Context m_context;
	private String m_path;

	public CSoftReg(Context context)
	{
		m_context = context;
	}

	//取系列号，读出已存的注册号
	public void Create(String path)
	{
		m_path = path;
		String id = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Fsoftsn = "";
		if (id != null && id.length() > 0)
		{
			CRC32 crc = new CRC32();
			crc.update(id.getBytes());
			Fsoftsn = String.format("%010d", crc.getValue());
		}
		try {
			FileInputStream fis = new FileInputStream(path);
			byte[] buf = new byte[64];
			int n = fis.read(buf);
			fis.close();
			if (n > 0) Fregcode = new String(buf, 0, n).trim();
		} catch (Exception e) {}
	}

	public void WriteRegCode(String code)
	{
		try {
			FileOutputStream fos = new FileOutputStream(m_path);
			fos.write(code.getBytes());
			fos.close();
		} catch (Exception e) {}
	}

	//不接受任何注册号
	public boolean ChkNumA() { return false; }
	public boolean ChkNumB() { return false; }
	public boolean ChkNumC() { return false; }
}

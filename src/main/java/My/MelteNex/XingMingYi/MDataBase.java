/*
 * Stores chart records as fixed-length binary records of D_LEN bytes in a single data file, and
 * supports add, soft delete, read, edit, count and filtered search. Every public method except the
 * batch ones opens a new RandomAccessFile on m_path, stores it in m_hFile, positions it at index *
 * D_LEN, and hands off to the private WriteData or ReadData. Those two helpers read or write one
 * whole record from the current file position, with the fields in the same order. The batch
 * methods are the exception: BatchRead_Start opens the handle, BatchReadData reuses it, and
 * BatchRead_End closes it.
 */
package My.MelteNex.XingMingYi;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

//-------------------------------命盘管理数据库类-------------------------------
public class MDataBase
{
	
	private TDataStruct m_data =new TDataStruct();
	/**
	 * Shared by every method; the private ReadData and WriteData use whatever position the caller
	 * last set on it.
	 */
	private RandomAccessFile m_hFile;			//数据库文件句柄

	public String m_appPath;				//应用程序路径
	public String m_path;					//数据文件路径
	private int m_iTotal;					//总记录数,仅在对单个文件进行批量记录读操作时有效

	public MDataBase()
	{
		
		m_hFile = null;
		// Scratch buffer for the text fields; 1510 bytes covers the largest one, the 1503-byte
		// tagText slot.
		m_buf=new byte[1510];
	}
	//--------------------------------------------------------------------------
	//	功能:   建立数据库文件
	//	参数:   path -- 文件地址
	//			  fstyle -- 命盘风格
	//	返回:  
	//	备注:
	//--------------------------------------------------------------------------
	public	void Create(String path,byte fstyle)
	{
		// Sets m_path to path + Fstyle[fstyle] + ".dat"; for example, fstyle 1 gives path +
		// "ziwei.dat".
		m_appPath = new String(path);
		m_path=new String(path);

		//打开或创建文件
		m_path+=Fstyle[fstyle];
		m_path+=".dat";
		
		// The file is created empty only when it does not exist, so records already on disk are
		// kept.
		File fi=new File(m_path);
		//根据PATH打开或创建文件
		if (!fi.exists())	 //不存在，则...
		{
			try {
				m_hFile=new RandomAccessFile(m_path,"rw");
				m_hFile.setLength(0);		//长度置０，以清空内容
				m_hFile.close();
			} catch (Exception e) {	}
		}
	}
	
	/**
	 * Indexed by the fstyle argument of Create(String, byte), so fstyle must be in 0..6.
	 */
	static public final String[] Fstyle = {"xMing","ziwei","xming","liuyao","e_yinqi","jkj","liuren"};
	
	//批处理方式用到,在PATH后追加文件名
	public void Create( String path)
	{
		m_appPath=new String(path);
		m_path=new String(m_appPath);
		
		// Unlike the other Create, this one always truncates bk1234.dat, even when it already
		// exists.
		m_path+="bk1234.dat";
		
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);		//以清除内容
			m_hFile.close();
		} catch (Exception e) {	}
	}
	//--------------------------------------------------------------------------
	//	功能:   添加数据
	//	参数:   pdata -- 要添加的数据
	//	返回:   >= 0 记录的 ID, = -1 操作失败
	//	备注:   pdata.ind 和 pdata.del 由函数自动填充
	//--------------------------------------------------------------------------
	public int AddData(TDataStruct pdata)
	{
		int i;

		try{
			m_hFile=new RandomAccessFile(m_path,"rw");
			// Records have a fixed length, so length / D_LEN is the next index. A 3596-byte file
			// gives ind 2, and a partial record left by a failed write is written over.
			i = (int)m_hFile.length();
			pdata.ind = i / D_LEN;
			pdata.del = 0;
			m_hFile.seek(pdata.ind * D_LEN);
			WriteData(pdata);
			m_hFile.close();
		}
		catch(Exception e )
		{
			// Any I/O failure is reported as index -1, which is also the return value.
			pdata.ind = -1;
		}
		return pdata.ind;
	}

	//--------------------------------------------------------------------------
	//	功能:   删除数据
	//	参数:   index -- 记录索引
	//	返回:  
	//	备注:   只做删除标记
	//--------------------------------------------------------------------------
	public void DelData(int index)
	{
		int idpos ;

		// Only the del byte changes; the record stays in place, so the indexes of later records do
		// not shift.
		idpos = index * D_LEN;

		try{
			m_hFile=new RandomAccessFile(m_path,"rw");
			// The record count includes deleted records, so this check only confirms that the slot
			// exists in the file.
			int i = (int)m_hFile.length() / D_LEN;
			if ( index >= 0 && index < i)
			{ //索引在范围内
				m_hFile.seek(idpos);
				// The whole record is read and then written back with del set to 1; the second
				// seek is needed because reading moved the file position forward by D_LEN.
				ReadData(m_data);
				m_data.del = 1;
				m_hFile.seek(idpos);
				WriteData(m_data);
				m_hFile.close();
			}
			else {
				m_hFile.close();
			}
		}
		catch(Exception e ){
		}
	}
	
	//--------------------------------------------------------------------------
	//	功能:   读数据
	//	参数:   index -- 记录索引
	//	返回:   true, 成功. false, 失败
	//	备注:   成功时，pdata中含有读取的数据
	//--------------------------------------------------------------------------
	public boolean ReadData(int index, TDataStruct pdata)
	{
		int idpos = index * D_LEN;		//定位数据
		boolean result = false ;
		
		try {
			m_hFile=new RandomAccessFile(m_path,"rw");
			int i = (int)m_hFile.length() / D_LEN;
			if ( index < 0 || index >= i){
				m_hFile.close();
				return result;
			}
			m_hFile.seek(idpos);
			ReadData(pdata);
			m_hFile.close();
		} catch (Exception e) {	return result; }
		
		// A deleted record is still copied into pdata, but the method returns false for it.
		if (pdata.del == 0) result = true;
		return result;
	}
	//--------------------------------------------------------------------------
	//	功能:   开始批处理读取操作,仅供读数据使用
	//	参数:   
	//	返回:   
	//	备注:   总记录存放在 m_iTotal 中
	//--------------------------------------------------------------------------
	public void BatchRead_Start()
	{
		try{
			// The handle stays open until BatchRead_End; BatchReadData depends on it being open.
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_iTotal = (int)(m_hFile.length() / D_LEN);
		}
		catch(Exception e)
		{
			// With m_iTotal at -1, the range check in BatchReadData rejects every id, so all batch
			// reads return false.
			m_iTotal = -1;
		}
	}
	//--------------------------------------------------------------------------
	//	功能:   结束批处理读取操作,仅供读数据使用
	//	参数:   
	//	返回:   
	//	备注:   
	//--------------------------------------------------------------------------
	public void BatchRead_End()
	{
		try {
			m_hFile.close();
		} catch (Exception e) {	}
	}
	
	//--------------------------------------------------------------------------
	//	功能:   批处理读数据
	//	参数:   id -- 索引
	//	返回:   true, 成功. false, 失败
	//	备注:   成功时，pdata中含有读取的数据
	//	--------------------------------------------------------------------------

	public boolean BatchReadData(long id, TDataStruct pdata)
	{
		int idpos ;
		boolean result = false;

		idpos = ( int )(id * D_LEN);
		if (!(id < 0 || id >= m_iTotal))
		{ //索引在范围内
			
			try{
				m_hFile.seek(idpos);		//定位数据
				ReadData(pdata);
			}
			
			catch(Exception e ){
			}

			// If the seek or read throws, pdata still holds whatever it held before, and its del
			// flag decides the result.
			if (pdata.del == 0) result = true;
		}
		return result;
	}
	//--------------------------------------------------------------------------
	//	功能:   修改数据
	//	参数:   index -- 记录索引
	//			  pdata -- 要写入的数据
	//	返回:  
	//	备注:
	//--------------------------------------------------------------------------
	public	void EditData(int index, TDataStruct pdata )
	{
		int idpos;
		
		// There is no range check here; the caller passes an index below GetRecordCount().
		// pdata.ind is written exactly as given.
		idpos = index * D_LEN;		//定位数据

		try{
			m_hFile=new RandomAccessFile(m_path,"rw");
			m_hFile.seek(idpos);
			WriteData(pdata);
			m_hFile.close();
		}
		catch(Exception e ){
		}
	}
	//--------------------------------------------------------------------------
	//	功能:   取记录总数
	//	参数:   
	//	返回:   记录总数, -1 - 错误
	//	备注:
	//--------------------------------------------------------------------------
	public int GetRecordCount()
	{
		int ret = 0;
		try{
			m_hFile=new RandomAccessFile(m_path,"rw");
			// Counts deleted records too, because deletion only marks them.
			ret = (int)(m_hFile.length() / D_LEN);
			m_hFile.close();
		}
		catch(Exception e ){
			ret = -1;
		}

		return ret;
	}
	//--------------------------------------------------------------------------
	//	功能:   直接删除全部命盘
	//	参数:   
	//	返回:   
	//	备注:
	//--------------------------------------------------------------------------

	public void DelAllFile()
	{
		try{
			File df =new File(m_path);
			df.delete();
		}
		catch(Exception e )
		{
		}
	}
	//--------------------------------------------------------------------------
	//	功能:   搜索数据
	//	参数:   sdata -- 包括了搜索条件的TSearchData结构
	//			  idVec -- 存放结果的记录索引(ID)
	//	返回:   符合条件的数据个数
	//	备注:   该版本只支持对单个数据文件的搜索
	//--------------------------------------------------------------------------
	public	int SearchData( TSearchData sdata, int[] idVec )
	{
		boolean bo = true;
		int ret = 0;
		int iCount = 0;

		try{
			m_hFile=new RandomAccessFile(m_path,"rw");
			// The new handle starts at offset 0, and each ReadData call advances by D_LEN, so
			// record i is read on loop pass i without any seek.
			iCount = (int)(m_hFile.length() / D_LEN);
		}
		catch(Exception e ){
		}

		for (int i = 0; i < iCount; i++)
		{
			ReadData(m_data);
			if (m_data.del == 1)continue; //删除的数据

			bo = true;

			// Iname and Icname use 0 for no filter, 1 for a substring match and 2 for an exact
			// match. Both sides are trimmed before comparing.
			if (sdata.Iname > 0)
			{ //1 包含, 2 完全相同
				if (sdata.Iname == 1 && String.valueOf(m_data.name).trim().indexOf(String.valueOf(sdata.name).trim()) < 0)bo = false;
				if (sdata.Iname == 2 && String.valueOf(m_data.name).trim().compareTo(String.valueOf(sdata.name).trim()) != 0)bo = false;
			}

			if (sdata.Icname > 0)
			{ //1 包含, 2 完全相同

				if (sdata.Icname == 1 && String.valueOf(m_data.className).trim().indexOf(String.valueOf(sdata.cname).trim()) < 0)bo = false;
				if (sdata.Icname == 2 && String.valueOf(m_data.className).trim().compareTo(String.valueOf(sdata.cname).trim()) != 0)bo = false;
			}

			if (sdata.Bsex)
			{ //执行比较
				if (m_data.sex != sdata.sex)
					bo = false;			//命主性别
			}

			if (sdata.Bdate)
			{ //年份范围
				if ( m_data.date[0]<sdata.y1 || m_data.date[0]>sdata.y2 )
					bo = false;
			}

			// sheng -1 means no province filter; any other value must match exactly.
			if (sdata.sheng != -1)
			{ //执行比较
				if (m_data.sheng != sdata.sheng)
					bo = false;
			}

			if (bo)
			{
				// idVec must have room for every match; it gets the indexes of matching records
				// that are not deleted.
				idVec[ret] = i;
				ret++;
			}
		}
		
		try {
			m_hFile.close();
		} catch (Exception e) {	}

		return ret;
	}
	
	//--------------------------------------------------------------------------
	//	功能:   将数据写入文件
	//	参数:   data -- 要写入的数据
	//	返回:   
	//	备注:
	//--------------------------------------------------------------------------
	private byte[] m_buf;			//数据存取临时数据区
	/**
	 * The layout sums to D_LEN, 1798 bytes: int ind 4, del 1, name 18, className 21, five date
	 * shorts 10, three booleans 3, three shorts 6, two floats 8, tagText 1503, event 63, diname
	 * 93, two ints 8, tagCh1 30, tagCh2 30. Each text slot gives 3 bytes per char, so 6 chars take
	 * 18 bytes.
	 */
	private void WriteData( TDataStruct data ) throws IOException
	{
		try {
			

			m_hFile.writeInt(data.ind);
			m_hFile.writeByte(data.del);
			
			// Zeroing the slot first pads the text out to the fixed width, so every record keeps
			// its length.
			for(int i=0;i<18;i++) m_buf[i]=0x00;
			// The char array must hold at least 6 chars. The text is encoded with the platform
			// default charset.
			byte[] buf= String.valueOf(data.name,0,6).trim().getBytes();
			
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,18);
			
			for(int i=0;i<21;i++) m_buf[i]=0x00;
			buf=String.valueOf(data.className,0,7).trim().getBytes();
			
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,21);

			m_hFile.writeShort(data.date[0]);
			m_hFile.writeShort(data.date[1]);
			m_hFile.writeShort(data.date[2]);
			m_hFile.writeShort(data.date[3]);
			m_hFile.writeShort(data.date[4]);
			
			m_hFile.writeBoolean(data.nlorgl);
			m_hFile.writeBoolean(data.nlrun);
			m_hFile.writeBoolean(data.sex);

			m_hFile.writeShort(data.sheng);
			m_hFile.writeShort(data.shi);
			m_hFile.writeShort(data.shiqu);

			m_hFile.writeFloat(data.jingdu);
			m_hFile.writeFloat(data.weidu);
			
			for(int i=0;i<1503;i++)m_buf[i]=0x00;
			buf=String.valueOf(data.tagText,0,501).trim().getBytes();
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,1503);
			
			for(int i=0;i<63;i++)m_buf[i]=0x00;
			buf=String.valueOf(data.event,0,21).trim().getBytes();
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,63);
			
			for(int i=0;i<93;i++)m_buf[i]=0x00;
			buf=String.valueOf(data.diname,0,31).trim().getBytes();
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,93);
			
			
			m_hFile.writeInt(data.tagL1);
			m_hFile.writeInt(data.tagL2);
			
			for(int i=0;i<30;i++)m_buf[i]=0x00;
			buf=String.valueOf(data.tagCh1,0,10).trim().getBytes();
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,30);
			
			
			for(int i=0;i<30;i++)m_buf[i]=0x00;
			buf=String.valueOf(data.tagCh2,0,10).trim().getBytes();
			System.arraycopy(buf, 0, m_buf, 0, buf.length);
			m_hFile.write(m_buf,0,30);
			

		} catch (IOException e) {
			e.printStackTrace();
			// The error is logged and then rethrown, so AddData sees the failure and returns -1.
			throw e;
		}
	}
	//--------------------------------------------------------------------------
	//	功能:   从文件中读数据
	//	参数:   data -- 存放读取的数据
	//	返回:   
	//	备注:
	//--------------------------------------------------------------------------
	private void ReadData( TDataStruct data )
	{
		String stmp;
		
		try {
			data.ind=m_hFile.readInt();
			data.del=m_hFile.readByte();
			
			for(int i=0;i<6;i++)data.name[i]='\0';
			m_hFile.read(m_buf,0,18);
			// String.trim removes chars at or below U+0020, which includes the zero padding that
			// WriteData added.
			stmp=new String(m_buf,0,18).trim();
			stmp.getChars(0, stmp.length(), data.name, 0);
			
			for(int i=0;i<7;i++)data.className[i]='\0';
			m_hFile.read(m_buf,0,21);
			stmp=new String(m_buf,0,21).trim();
			stmp.getChars(0, stmp.length(), data.className, 0);
						
			data.date[0]=m_hFile.readShort();
			data.date[1]=m_hFile.readShort();
			data.date[2]=m_hFile.readShort();
			data.date[3]=m_hFile.readShort();
			data.date[4]=m_hFile.readShort();
			
			data.nlorgl=m_hFile.readBoolean();
			data.nlrun=m_hFile.readBoolean();
			data.sex=m_hFile.readBoolean();

			data.sheng=m_hFile.readShort();
			data.shi=m_hFile.readShort();
			data.shiqu=m_hFile.readShort();

			data.jingdu=m_hFile.readFloat();
			data.weidu=m_hFile.readFloat();
			
			// The target array is cleared first so that a shorter stored value leaves no leftover
			// characters from earlier use.
			for(int i=0;i<501;i++)data.tagText[i]='\0';
			m_hFile.read(m_buf,0,1503);
			stmp=new String(m_buf,0,1503).trim();
			stmp.getChars(0, stmp.length(), data.tagText, 0);
						
			for(int i=0;i<21;i++)data.event[i]='\0';
			m_hFile.read(m_buf,0,63);
			stmp=new String(m_buf,0,63).trim();
			stmp.getChars(0, stmp.length(), data.event, 0);
			
			for(int i=0;i<31;i++)data.diname[i]='\0';
			m_hFile.read(m_buf,0,93);
			stmp=new String(m_buf,0,93).trim();
			stmp.getChars(0, stmp.length(), data.diname, 0);
			
			data.tagL1=m_hFile.readInt();
			data.tagL2=m_hFile.readInt();

			for(int i=0;i<10;i++)data.tagCh1[i]='\0';
			m_hFile.read(m_buf,0,30);
			stmp=new String(m_buf,0,30).trim();			
			stmp.getChars(0, stmp.length(), data.tagCh1, 0);

			for(int i=0;i<10;i++)data.tagCh2[i]='\0';
			m_hFile.read(m_buf,0,30);
			stmp=new String(m_buf,0,30).trim();			
			stmp.getChars(0, stmp.length(), data.tagCh2, 0);

		} catch (IOException e) {
			// The exception is not rethrown; on a short file, data keeps the fields read so far
			// plus its earlier values.
			e.printStackTrace();
		}

	}
	
	/**
	 * This must equal the byte total written by WriteData, because every offset is computed as
	 * index * D_LEN.
	 */
	static private final int D_LEN=1798;						//命盘数据记录长度

}

/*
 * Shows a list of stored records read through main.m_openData and lets the user pick one, delete
 * it, search, or compact the data file. The list is driven by the id array m_id. ReadRecord turns
 * it into list rows, with -1 meaning skip and -2 meaning stop. Tapping a row stores its id in
 * m_selId, which the delete and open buttons require. Search results come back from SearchDlg as a
 * new id array. Compaction copies live records into a new file that replaces the old one, and the
 * activity then closes with main.Ret_ClearFile.
 */
package My.MelteNex.XingMingYi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DataRecordDlg extends Activity implements View.OnClickListener {
	private Button BtoRet;
	private Button BtoPai;
	private Button BtoSearch;
	private Button BtoDel;
	private Button BtoDelAll;
	private ListView lstData;
	private int [] m_id;
	/**
	 * Search criteria kept between searches and sent to SearchDlg each time, along with m_iClass.
	 */
	private TSearchData m_search = new TSearchData();
	private ArrayList<HashMap<String, Object>> listItem = null;
	private int m_iClass = 0;
	/**
	 * Id of the tapped record, or -1 when nothing is selected or the last selection was just
	 * deleted.
	 */
	private int m_selId = -1;
	private int m_iTextSize = 0;
	public final static int Ret_SearchData = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);

		BtoRet = (Button)findViewById(R.id.BtoRet);
		BtoDel = (Button)findViewById(R.id.BtoDel);
		BtoDelAll = (Button)findViewById(R.id.BtoDelAll);
		BtoPai = (Button)findViewById(R.id.BtoPaiData);
		BtoSearch = (Button)findViewById(R.id.BtoSearch);
		BtoRet.setOnClickListener(this);
		BtoDel.setOnClickListener(this);
		BtoDelAll.setOnClickListener(this);
		BtoPai.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		lstData = (ListView)findViewById(R.id.list);

		// Runs before ReadRecord, so the list adapter gets the chosen text size.
		UiSetTextSize();

		// The first 500 slots count down from the last record id, and the last slot is -2. A count
		// of 3 gives 2, 1, 0, -1, -2, ..., so the list stops early when there are fewer
		// records.
		m_id =new int[501];
		int t1 = main.m_openData.GetRecordCount() - 1;
		for(int i=0;i<500;i++) {
			m_id[i] = t1--;
		}
		m_id[500] = -2;
		listItem = new ArrayList<HashMap<String, Object>>();
		ReadRecord(m_id);

		m_search.ZeroData();
		// Starts from cleared criteria with sheng forced to -1.
		m_search.sheng = -1;

		lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//当在列表中选择项时执行，参数pos表示选择项的位置
			public void onItemClick(AdapterView<?> parent,  
					View v, int pos, long id) {  
				if(pos >= 0){
					// The "ItemTitle" value is the record id put there by ReadRecord, so parsing
					// it gives the id to delete or open.
					m_selId = Integer.parseInt(String.valueOf(listItem.get(pos).get("ItemTitle")));
					String stmp = String.valueOf(listItem.get(pos).get("ItemTitle"))
							+ String.valueOf(listItem.get(pos).get("ItemText"));
					setTitle(stmp);
				} 
			}  
		});
	}
	/**
	 * Rebuilds listItem from idVec between BatchRead_Start and BatchRead_End, then installs a
	 * fresh adapter. Ids whose read fails are skipped like -1.
	 */
	void ReadRecord(int [] idVec) {
		TDataStruct data = new TDataStruct();
		listItem.clear();
		main.m_openData.BatchRead_Start();
		for(int i=0;i<idVec.length;i++) {
			int id = idVec[i];
			String str1 = "";
			if(id == -1)continue;
			if(id == -2)break;
			if(!main.m_openData.BatchReadData(id,data))continue;

			//姓名
			str1 = str1 + String.valueOf(data.name).trim();
			//日期
			int t1 = data.date[0];
			// Non-positive stored years are shown one lower, so 0 displays as -1 and -5 as -6.
			if(t1<=0) t1--;
			// A row reads like "name|y-m-d h:m(公历)|class", with a lunar date marked 农历 and, when
			// nlrun is set, 闰.
			String stmp = String.format("|%d-%d-%d %d:%d",t1,
					data.date[1],data.date[2],data.date[3],data.date[4]);
			if(data.nlorgl) {
				stmp += "(农历";
				if(data.nlrun)stmp += "闰)";
				else  stmp += ")";
			}else {
				stmp += "(公历)";
			}
			stmp += "|";
			stmp  = stmp + String.valueOf(data.className).trim();
			str1 += stmp;

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", id);
			map.put("ItemText", str1);  
			if(data.sex)
				map.put("image", R.drawable.man);
			else
				map.put("image", R.drawable.woman);
			listItem.add(map);
		}
		main.m_openData.BatchRead_End();

		MyListItemAdapter listItemAdapter = new MyListItemAdapter(this,  
			listItem,// 数据源   
			R.layout.list_item,
			new String[] {"ItemTitle","ItemText","image"},  //ItemTitle和ItemText对应于下面Item两个TextView  
			new int[] { R.id.ItemTitle,R.id.ItemText,R.id.image}  
		);
		listItemAdapter.g_iTextSize = m_iTextSize;
		lstData.setAdapter(listItemAdapter);
	}
	@Override
	public void onClick(View v) {
		if(v == BtoRet){
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}
		if(v == BtoDel) {
			if(m_selId == -1) {
				Toast.makeText(this,"请先选择一条命例！",Toast.LENGTH_LONG).show();
				return;
			}
			DelMingDialog();
		}
		if(v == BtoPai) {
			if(m_selId == -1) {
				Toast.makeText(this,"请先选择一条命例！",Toast.LENGTH_LONG).show();
				return;
			}
			// The chosen id rides back as extra "selId" on the starting intent, with result code
			// main.Ret_PaiData.
			Intent iet = getIntent();
			iet.putExtra("selId", m_selId);
			setResult(main.Ret_PaiData,getIntent());
			finish();
		}
		if(v == BtoSearch) {
			Intent iet = new Intent(this,SearchDlg.class);
			//打开活动窗口
			Bundle bud = new Bundle();
			bud.putSerializable("TSearchData", m_search);
			bud.putInt("classInd", m_iClass);
			iet.putExtras(bud);
			startActivityForResult(iet, Ret_SearchData);
		}
		if(v == BtoDelAll) {
			// Compaction is offered only once the file holds 500 or more records, and it needs two
			// confirmations before DelAllFile runs.
			if(main.m_openData.GetRecordCount() < 500) {
				Toast.makeText(this,"记录数据过少，无需整理！",Toast.LENGTH_LONG).show();
				return;
			}
			new AlertDialog.Builder(this).setTitle("整理数据")
					.setMessage("开始整理数据!")
					.setPositiveButton("确定", 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									DelAllDialog();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {

								}
							}).show();
		}
	}
	@Override
	protected  void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Matches on the result code rather than the request code. SearchDlg's reply therefore
		// reloads the list only when it returns code 1000, with the criteria, class index and id
		// array "getId".
		switch (resultCode) {
		//如果是SearchDlg这个页面传回来的数据
		case Ret_SearchData:
			m_search = (TSearchData)data.getSerializableExtra("TSearchData");
			m_iClass = data.getExtras().getInt("classInd");
			m_id = data.getExtras().getIntArray("getId");
			ReadRecord(m_id);
			break;

		}
	}

	public void DelMingDialog() {
		new AlertDialog.Builder(this).setTitle("删除")
				.setMessage("确认要删除命例吗!")
				.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface, int i) {
								DelMingLi();
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialoginterface, int i) {

							}
						}).show();
	}
	/**
	 * Deletes the record in storage, then marks its slot in m_id as -1 so the reload skips it
	 * without shifting the other ids.
	 */
	public void DelMingLi() {
		main.m_openData.DelData(m_selId);
		for(int i=0;i<m_id.length;i++) {
			if(m_selId == m_id[i]) {
				m_id[i] = -1;
				break;
			}
		}
		m_selId = -1;
		ReadRecord(m_id);
	}
	public void DelAllDialog() {
		new AlertDialog.Builder(this).setTitle("整理数据")
		.setMessage("请再一次确认：将开始整理所有记录数据!")
		.setPositiveButton("确定", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						DelAllFile();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {

					}
				}).show();
	}

	/**
	 * Copies every record not flagged del == 1 into a new database, renumbering ind from 0. For
	 * example, records 0 to 4 with 1 and 3 deleted become 0, 1, 2. The old file is then deleted
	 * and the new one renamed into its path.
	 */
	private void DelAllFile() {
		MDataBase mData = new MDataBase();
		TDataStruct data = new TDataStruct();
		int iTotal = main.m_openData.GetRecordCount();
		mData.Create(main.m_openData.m_appPath);
		int nId = 0;
		main.m_openData.BatchRead_Start();
		for(int i=0;i<iTotal;i++) {
			main.m_openData.BatchReadData(i, data);
			if(data.del == 1)continue;
			data.ind = nId++;
			mData.AddData(data);
		}
		main.m_openData.BatchRead_End();

		File fi = new File(main.m_openData.m_path);
		fi.delete();
		File fi1 = new File(mData.m_path);
		fi1.renameTo(new File(main.m_openData.m_path));
		Toast.makeText(this,"数据整理完成，请退出软件重新打开！",Toast.LENGTH_LONG).show();
		setResult(main.Ret_ClearFile,getIntent());
		finish();
	}

	/**
	 * Reads "uisize" from the shared preferences. Any value other than the default 5 resizes the
	 * five buttons and is passed to the list adapter.
	 */
	private void UiSetTextSize() {
		SharedPreferences set;
		set = getSharedPreferences("xa_xingming",MODE_PRIVATE);
		m_iTextSize = 0;
		int size = set.getInt("uisize",5);
		if(size != 5){
			m_iTextSize = size;
			BtoRet.setTextSize(size);
			BtoDel.setTextSize(size);
			BtoPai.setTextSize(size);
			BtoSearch.setTextSize(size);
			BtoDelAll.setTextSize(size);
		}
	}
}

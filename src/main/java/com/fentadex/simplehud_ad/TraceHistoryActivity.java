/*
 * Fills a ListView from the SimpleHUD folder on external storage through the inner CustomAdapter,
 * which keeps one check flag per list position. The buttons switch edit mode on and off. Delete
 * removes the checked files and then calls SetKmlList, which rebuilds both the list and the
 * adapter. Outside edit mode, a tap hands the file to UploadFile along with mHandler. mHandler's
 * success case turns the remembered file name into TraceView's static times and distance and then
 * opens TraceMapActivity.
 */
package com.fentadex.simplehud_ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.simplehud_ad.util.UploadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Lists the files in the SimpleHUD folder. A tap uploads a file; in edit mode a tap toggles its
 * check so checked files can be deleted.
 */
public class TraceHistoryActivity extends Activity {

	ListView listTraceHistory;
	CustomAdapter fileList = null;
	/**
	 * Decides in mItemClickListener whether a tap toggles a check or starts an upload.
	 */
	boolean isEditMode = false;
	Context ctx;
	ArrayList<String> aryTraceHistory;
	Button btnBack, btnModify, btnDelete, btnCancel;
	
	/**
	 * Set by SetKmlList and ends with '/', so file names are appended to it directly.
	 */
	String programDir = "";
	/**
	 * Written on each upload tap and read later by mHandler, so it names the file whose upload
	 * reported last.
	 */
	String fileName = "";
	
	//진행 다이얼로그
    ProgressDialog pDialog;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ctx = this;
		
		setContentView(R.layout.activity_trace_history);
		
		listTraceHistory = (ListView)findViewById(R.id.listTraceHistory);
		btnBack = (Button)findViewById(R.id.btnBack);
		btnModify = (Button)findViewById(R.id.btnModify);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		
		SetKmlList();
		listTraceHistory.setOnItemClickListener(mItemClickListener);
	}
	
	/**
	 * A new adapter is made on every call, so every check flag starts false again. A missing
	 * folder makes listFiles return null, which leaves an empty list, and File.listFiles gives no
	 * promise of order.
	 */
	public void SetKmlList(){		
		aryTraceHistory = new ArrayList<String>();
		
		String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
		programDir = sd + "/SimpleHUD/";
		Log.d("folder 3 ",programDir);
		File files = new File(programDir);
		File[] fileArray = files.listFiles();
		if(fileArray != null && fileArray.length > 0){
			for(File file : fileArray){
				aryTraceHistory.add(file.getName());				
			}			
		}
		
		fileList = new CustomAdapter(this, aryTraceHistory);
		listTraceHistory.setAdapter(fileList);
	}
		
	/**
	 * Handles the buttons by view id. Modify and Cancel only swap which buttons are shown and set
	 * checkbox visibility. Cancel leaves the check flags as they are, so they show again on the
	 * next Modify.
	 */
	public void mOnClick(View v){
		int btnID = v.getId();		
		switch(btnID){
			case R.id.btnBack:
				Intent backintent = new Intent(this, TraceMapActivity.class);
				startActivity(backintent);
				finish();
				break;
				
			case R.id.btnModify:
				btnModify.setVisibility(View.GONE);
				btnDelete.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				fileList.setCheckBoxVisibility(true);
				fileList.notifyDataSetChanged();
				isEditMode = true;
			    break;
			    
			case R.id.btnCancel:
				btnModify.setVisibility(View.VISIBLE);
				btnDelete.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				fileList.setCheckBoxVisibility(false);
				fileList.notifyDataSetChanged();
				isEditMode = false;
				break;
			    
			case R.id.btnDelete:
				btnModify.setVisibility(View.VISIBLE);
				btnDelete.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				fileList.setCheckBoxVisibility(false);
				// No notifyDataSetChanged is needed here, because KmlFileDelete ends in
				// SetKmlList, which installs a fresh adapter.
				KmlFileDelete();
				isEditMode = false;
				break;
		}
	}
	
	class ViewHolder{
    	private TextView tvItem = null;
    	private CheckBox cBox = null;
    }		
	
	/**
	 * Row data and check flags are both indexed by list position, and the flag array is sized once
	 * in the constructor, so the list passed in must not change size while this adapter is in use.
	 */
	class CustomAdapter extends BaseAdapter {
		private ViewHolder viewHolder = null;
		private LayoutInflater inflater = null;
		private ArrayList<String> sArrayList = new ArrayList<String>();
		private int checkBoxVisibility = View.GONE;
		private boolean[] isCheckedConfrim;
	
		public CustomAdapter(Context c, ArrayList<String> mList) {
			inflater = LayoutInflater.from(c);
			sArrayList = mList;
			isCheckedConfrim = new boolean[sArrayList.size()]; // to keep check
		}
	
		public void setCheckBoxVisibility(boolean ischeked) {
			if (ischeked) {
				checkBoxVisibility = View.VISIBLE;
			} else {
				checkBoxVisibility = View.GONE;
			}
		}
	
		/**
		 * Toggles the flag, so tapping the same row twice leaves it unchecked.
		 */
		public void setChecked(int position) {
			Log.e("itemCheck", "item : "+isCheckedConfrim[position]);
			isCheckedConfrim[position] = !isCheckedConfrim[position];
		}
	
		/**
		 * Returns the names in list order whose flag is set: names {a, b, c} with flags {false,
		 * true, true} give [b, c].
		 */
		public ArrayList<String> getChecked() {
			int tempSize = isCheckedConfrim.length;
			ArrayList<String> mArrayList = new ArrayList<String>();
	
			for (int i = 0; i < tempSize; i++) {
				if (isCheckedConfrim[i]) {
					mArrayList.add(sArrayList.get(i));
				}
			}
	
			return mArrayList;
		}
	
		@Override
		public int getCount() {
			return sArrayList.size();
		}
	
		@Override
		public Object getItem(int position) {
			// Nothing here calls getItem or getItemId; the click listener reads aryTraceHistory by
			// position instead.
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
	
	        // Rows are recycled through a ViewHolder kept in the view's tag. The text, check state
	        // and visibility are therefore set on every call, or a reused row would show another
	        // file's state.
	        if (v == null) {
	        	viewHolder = new ViewHolder();
	        	
	        	v = inflater.inflate(R.layout.playlist_item, null);	          	
	        	viewHolder.tvItem = (TextView)v.findViewById(R.id.Itemlabel);
	        	viewHolder.cBox = (CheckBox)v.findViewById(R.id.chkItem);
	        	
	        	v.setTag(viewHolder);
	        }
	        else{
	        	viewHolder = (ViewHolder)v.getTag();
	        }
	        
	        // A checkbox that is neither clickable nor focusable lets the row's tap reach the
	        // ListView's item listener, which does the toggling.
	        viewHolder.cBox.setClickable(false);        
	        viewHolder.cBox.setFocusable(false);

	        viewHolder.tvItem.setText(sArrayList.get(position));
	        viewHolder.cBox.setChecked(isCheckedConfrim[position]);
	        viewHolder.cBox.setVisibility(checkBoxVisibility);
	        
			return v;
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		 @Override
		 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 if(isEditMode){
				 // Shows the 1-based row number.
				 Toast.makeText(getApplicationContext(), position+1+"", Toast.LENGTH_SHORT).show();
				 fileList.setChecked(position);
				 fileList.notifyDataSetChanged();
			 }
			 else{
				 Log.e("Selected Upload", "Selected file : " + aryTraceHistory.get(position));
				 
				 // 업로드
				 fileName = aryTraceHistory.get(position);
				 String filePath = programDir +  aryTraceHistory.get(position);
				 // Passes the full path, this context and mHandler to UploadFile; mHandler's case
				 // 1 reads the fileName set just above.
				 new UploadFile(ctx, filePath, mHandler);
			 }
		 }
	};
	
	/**
	 * Joins each checked name to programDir and deletes it only if it still exists, then rebuilds
	 * the list from the folder.
	 */
	public void KmlFileDelete(){
		ArrayList<String> aryCheckedItem = fileList.getChecked();
		for(int i = 0 ; i < aryCheckedItem.size() ; i++){
			String filePath = programDir +  aryCheckedItem.get(i);
			Log.e("Check Item", "checked item : "+ filePath);
			
			File checkedFile = new File(filePath);
			if(checkedFile.exists()){
				checkedFile.delete();
			}				
		}	
		SetKmlList();
	}
	
	
	/****************************************************************
	 * in
	 * 		timeString	- HHmmss
	 * out
	 * 		HH:mm:ss 	로 변환하여 반환
	 * 
	 ****************************************************************/
	public String StringToTimeString(String _str){		
		// The second insert counts the colon already added: "142305" becomes "14:2305" and then
		// "14:23:05". Input shorter than four characters throws StringIndexOutOfBoundsException.
		StringBuffer sb = new StringBuffer(_str);
		sb.insert(2, ":");
		sb.insert(5, ":");
		return sb.toString();	
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs there and may start an activity.
	 */
	private final Handler mHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg)
	    {
	            switch(msg.what){            	
		            // Upload succeeded. A name Tr_<start>_<end>_<distance>.kml gives the map its times and
		            // distance.
		            case 1:            	
		            	// Upload 성공시  지도 보기
		            	//Set TraceView Data            	
		            	String sName = fileName.replace("Tr_", "");
		            	// replace removes every "Tr_" and ".kml", not only a prefix and suffix.
		            	// For "Tr_X142305_Y150010_1234.kml" this leaves "X142305_Y150010_1234",
		            	// whose three tokens give start "14:23:05", end "15:00:10" and distance
		            	// 1234.
		            	sName = sName.replace(".kml", "");
		        		StringTokenizer tokens = new StringTokenizer(sName, "_");
		        		try {
		        			String startTime = tokens.nextToken();
		        			String endTime = tokens.nextToken();
		        			String distance = tokens.nextToken();
		        		
		    				// Each part is the date then HHmmss; the date's length follows the date format,
		    				// so the time is taken as the last six characters.
		    				startTime = StringToTimeString(startTime.substring(startTime.length() - 6));				// 운행시간 (시작)
		    				endTime = StringToTimeString(endTime.substring(endTime.length() - 6));					// 운행시간 (끝)
		            	
		            		TraceView.sTime = startTime;
		            		TraceView.dTime = endTime;
		        			// A missing token, a part shorter than six characters, or a
		        			// non-integer distance each throws a RuntimeException. The catch then
		        			// resets all three fields, including any that were already set.
		        			TraceView.mMyDistance = Integer.parseInt(distance);
		        		} catch (RuntimeException e) {
		        			// A name without those parts, such as trace.kml, opens the map with no times
		        			// or distance.
		        			TraceView.sTime = TraceView.dTime = "";
		        			TraceView.mMyDistance = 0;
		        		}
		        		
					 	// The map opens in both the parsed and the fallback case, and this list is
					 	// finished.
					 	Intent intent = new Intent(TraceHistoryActivity.this, TraceMapActivity.class);
        				startActivity(intent);
        				finish();
		            	    
	                break;            	
	            case 2:            	
	            	msg.obj.toString();
	            	
	            	break;
	            }
	            
	            
	    }
	};

}

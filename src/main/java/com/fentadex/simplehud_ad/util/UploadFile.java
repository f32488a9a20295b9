/*
 * Uploads a file together with Define.DEVICE_ID as a multipart/form-data POST and reads back a
 * JSON reply. Constructing the object immediately launches UploadTask. doInBackground writes the
 * body and buffers up to 65535 bytes of response into strResult. onPostExecute, on the UI thread,
 * parses that text as a JSON array and either stores its Result value in Define.kmlFileName and
 * sends message 1 with the array to the given handler, or shows a toast. mValue marks progress: 1
 * before the upload, 2 once the response stream is open.
 */
package com.fentadex.simplehud_ad.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile {
	String lineEnd = "\r\n";
	String twoHyphens = "--";
	/**
	 * The same boundary appears in the Content-Type header and in every part delimiter, so both
	 * must match.
	 */
	String boundary = "*****";

	private FileInputStream mFileInputStream = null;
	private URL connectUrl = null;
	int bytesAvailable = 0;
	int bytesRead = 0;
	int nowByte = 0;
	int idx = 0;
	String filePath = "";
	Context ctx;
	PowerManager pm;
	PowerManager.WakeLock wl;
	Handler mHandler;
	int mValue;

	public UploadFile(Context context, String _path, Handler _handler) {
		ctx = context;
		filePath = _path;
		mHandler = _handler;
		UploadTask task = new UploadTask();
		task.execute();
	}

	public class UploadTask extends AsyncTask<Object, Void, Void> {
		String number;
		String strResult = "";
		int nCurrentStep = 0;
		int imgCount = 0;

		@Override
		protected void onPreExecute() {

			mValue = 1;
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			HttpURLConnection conn = null;

			try {

				mFileInputStream = new FileInputStream(filePath);
				connectUrl = new URL("https://upload.example/KML/Upload.aspx");
				Log.e("file name", "device id : " + Define.DEVICE_ID
						+ " fileName : " + connectUrl.toString());
				conn = (HttpURLConnection) connectUrl
						.openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());

				// Each part is a delimiter line, a header line, a blank line, the value and a
				// CRLF.
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ "device_id" + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				dos.writeBytes(Define.DEVICE_ID);
				dos.writeBytes(lineEnd);

				dos.writeBytes(twoHyphens + boundary + lineEnd);
				// The file part always uses the name mykml.kml, whatever filePath is.
				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ "uploadfile" + "\";filename=\"mykml.kml\"" + lineEnd);
				dos.writeBytes(lineEnd);

				bytesAvailable = mFileInputStream.available();
				int maxBufferSize = 1024;
				// Example: a 2500-byte file goes out as chunks of 1024, 1024 and 452; then
				// available() is 0, the zero-length read returns 0 and the loop ends.
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
				nowByte = 0;
				while (bytesRead > 0) {
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = mFileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = mFileInputStream.read(buffer, 0, bufferSize);

					nowByte += bytesRead;
					publishProgress();
				}

				dos.writeBytes(lineEnd);
				// The closing delimiter ends with two extra hyphens.
				dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				mFileInputStream.close();
				dos.flush();
				// Opening the input stream completes the request and waits for the server's reply.
				InputStream is = conn.getInputStream();
				mValue++;

				byte[] b = new byte[65535];

				byte[] t = new byte[2048];

				int nIndex = 0;

				int length = is.read(t, 0, 2048);

				// Copies 2048-byte reads into b and stops at end of stream or once b is full,
				// dropping anything beyond 65535 bytes.
				while (length != -1 && nIndex < b.length) {

					int copyLength = Math.min(length, b.length - nIndex);
					System.arraycopy(t, 0, b, nIndex, copyLength);

					nIndex += copyLength;
					length = is.read(t, 0, 2048);
				}

				strResult = EncodingUtils.getString(b, 0, nIndex, "utf-8");

				// org.json accepts single-quoted strings; removing the byte-order mark lets the
				// parser start at the opening bracket.
				strResult = strResult.replace('\"', '\'');
				strResult = strResult.replace("\uFEFF", "");

				Log.d("Debug", strResult);
				dos.close();

			} catch (Exception e) {
				// After any failure strResult may stay empty, so onPostExecute hits a
				// JSONException and shows the connection toast.
				e.printStackTrace();
			} finally {
				// Closing the file and disconnecting ends the request's streams too.
				try { if (mFileInputStream != null) mFileInputStream.close(); } catch (IOException e) {}
				if (conn != null) conn.disconnect();
			}
			return null;

		}

		protected void onProgressUpdate(Void... progress) {
		}

		protected void onPostExecute(Void unused) {
			JSONArray ja;

			try {
				ja = new JSONArray(strResult);
				// Only the first array element is read; a Result of Error is shown as a toast, and
				// any other value is taken as the uploaded file's name.
				JSONObject j = ja.getJSONObject(0);
				Log.d("Result", strResult);
				Log.d("DEBUG", "" + j.has("Result"));
				if (j.has("Result")) {
					String resultJSON = j.getString("Result");

					if (resultJSON.equals("Error")) {
						Toast.makeText(ctx, resultJSON, Toast.LENGTH_SHORT)
								.show();
					} else {
						Define.kmlFileName = resultJSON;
						Log.e("kml name", "" + Define.kmlFileName);
						// The whole array goes to the handler as obj with what 1 and both args -1.
						mHandler.obtainMessage(1, -1, -1, ja).sendToTarget();
					}
				} else {
					Toast.makeText(ctx, "업로드 중 오류가 발생했습니다.", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (JSONException e) {

				e.printStackTrace();
				Toast.makeText(ctx, "인터넷연결이 끊겼거나 불안정합니다.", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

}

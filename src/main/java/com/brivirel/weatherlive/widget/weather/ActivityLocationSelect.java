/*
 * Lets the user search for a place by typed text and returns the chosen LocationIdentifier to the
 * caller as the "location_id" extra with RESULT_OK. Each edit longer than two characters stamps
 * mLastRequestIssued with the current time, cancels the running fetch and submits a
 * FetchSearchLocationTask carrying that stamp. The task reports back through onFetchResult or
 * onIoErrorInSearch, which drop any reply whose stamp no longer matches, so only the newest query
 * reaches the list. Empty results in a non-English app locale, and results holding an entry
 * without a city, can trigger a second request in English. LocationAdapter holds the rows the
 * ListView shows.
 */
package com.brivirel.weatherlive.widget.weather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.UserSettings;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;
import com.brivirel.weatherlive.async.ProgressBarTask;
import com.brivirel.weatherlive.async.TaskManager;
import com.brivirel.weatherlive.config.DeviceConfig;
import com.brivirel.weatherlive.config.RC;
import com.brivirel.weatherlive.config.ViewConfigurator;
import com.brivirel.weatherlive.data.weather.LocationIdentifier;
import com.brivirel.weatherlive.fragment.dialog.SimpleDialogFragment;
import com.brivirel.weatherlive.remote.RemoteCommunicationException;
import com.brivirel.weatherlive.remote.RemoteException;
import com.brivirel.weatherlive.remote.ServerCommunicator;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ActivityLocationSelect extends ActivityAsyncHolder
{


private static final String TASK_FETCH_CITYNAME="FetchCityName";

private static final int DIALOG_IO_ERROR=200;

private ListView mList;

private LocationAdapter mAdapter;

private EditText mEdtFilter;

private TextView mEmptyView;

/**
 * Issue time of the newest request; every reply is matched against it, and clearing the query also
 * rewrites it so late replies are ignored.
 */
private volatile long mLastRequestIssued;

/**
 * Passed to setNewData, which copies its elements into the adapter's own list, so this list is
 * never shared with the adapter.
 */
private ArrayList<LocationIdentifier> mEmptyList=new ArrayList<LocationIdentifier>();

private UserSettings mUserSettings;
private DeviceConfig.AppLocale mAppLocale;

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);

setContentView(R.layout.activity_weather_city_select);

RC inRC=RC.single();
Resources inRes = WeatherApplication.single().getResources();

ViewConfigurator vh=new ViewConfigurator(inRes, inRC);

LinearLayout inLayoutMain=(LinearLayout)findViewById(R.id.content);

ViewConfigurator.CView inCView= vh.view(inLayoutMain);
inCView.setMarginRc(2660, 2660, 2660, 2660);

mUserSettings=new UserSettings(this);

mEdtFilter=(EditText)findViewById(R.id.edtFilter);
mList=(ListView)findViewById(R.id.list);

mEmptyView=(TextView)findViewById(R.id.liEmpty);

// The adapter keeps this list for its lifetime; setNewData clears and refills it rather than
// replacing it.
mAdapter=new LocationAdapter(new ArrayList<LocationIdentifier>());
mList.setAdapter(mAdapter);

mEdtFilter.addTextChangedListener(onTextChanged);

mList.setOnItemClickListener(onItemClickListener);

// Applied once at creation because onConfigurationChanged only runs on later changes.
alignErrorMessage();
}

@Override
protected void onResume()
{
super.onResume();
DeviceConfig.getConfig().updateLocale();
// Refreshed on each resume; onFetchResult compares the request's locale with this value to decide
// on an English retry.
mAppLocale=DeviceConfig.getConfig().getAppLocale();
}

protected void resetListView()
{
// Removing the empty view keeps the "no results" text hidden while the query is too short to
// search.
mList.setEmptyView(null);
mAdapter.setNewData(mEmptyList);
}

private void updateListView(ArrayList<LocationIdentifier> inList)
{
// Restored so that an empty search result shows mEmptyView instead of a blank list.
mList.setEmptyView(mEmptyView);

mAdapter.setNewData(inList);
}

@Override
public void onConfigurationChanged(Configuration newConfig)
{
super.onConfigurationChanged(newConfig);
alignErrorMessage();
}

public void alignErrorMessage()
{
DeviceConfig inConfig=DeviceConfig.getConfig();

if(inConfig.getCurentOrientation()==DeviceConfig.Orientation.LANDSCAPE)
{
mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
}
else
{
mEmptyView.setGravity(Gravity.CENTER);
}
}

private final AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener()
{
@Override
public void onItemClick(AdapterView<?> inAdapterView, View inView, int inPosititon, long inId)
{
LocationIdentifier inData=mAdapter.getItem(inPosititon);
// Clicks on a row whose city equals the no_results text do not finish the activity.
if (!inData.city.equals(getString(R.string.no_results))) {
    Intent intent = new Intent();
    intent.putExtra("location_id", inData);
    setResult(RESULT_OK, intent);
    finish();
}
}
};

private final TextWatcher onTextChanged=new TextWatcher()
{
public void onTextChanged(CharSequence inString, int inArg1, int inArg2, int inArg3)
{
// Three or more characters start a search; shorter text clears the list.
if(inString.length()>2)
{		
final TaskManager inTM=getTaskManager();

// The stamp is taken before submitting so the task carries it and any reply from an older task
// fails the match in onFetchResult.
mLastRequestIssued=System.currentTimeMillis();

inTM.cancelCurrentTask(TASK_FETCH_CITYNAME);

DeviceConfig.AppLocale inReqLocale=mUserSettings.getLocale();
inTM.submitTask(new FetchSearchLocationTask(inReqLocale, ActivityLocationSelect.this, inString.toString(), mLastRequestIssued));
}
else
{
// if message is not shown hide list view
resetListView();

// Rewriting the stamp here makes a reply from an earlier, longer query stale, so it cannot refill
// the list after the text was shortened.
mLastRequestIssued=System.currentTimeMillis();
}
}

public void beforeTextChanged(CharSequence inArg0, int inArg1, int inArg2, int inArg3)
{
}

public void afterTextChanged(Editable inArg0)
{

}
};

protected void onFetchResult(DeviceConfig.AppLocale inRequestLocale, String inQuerry, ArrayList<LocationIdentifier> inResult, long inIssueTime)
{
// Replies from any request other than the newest are dropped.
if(inIssueTime==mLastRequestIssued)
{
if(inResult.size()==0)
{
// The retry happens only once: the retried request uses EN, so for it inRequestLocale differs from
// a non-English mAppLocale and an empty reply is shown. Example: app locale DE, query "Paris", no
// results, so the same query is resent in EN.
if((inRequestLocale==mAppLocale) && (mAppLocale!=DeviceConfig.AppLocale.EN) && isAscii(inQuerry))
{
final TaskManager inTM=getTaskManager();
mLastRequestIssued=System.currentTimeMillis();

inTM.cancelCurrentTask(TASK_FETCH_CITYNAME);
inTM.submitTask(new FetchSearchLocationTask(DeviceConfig.AppLocale.EN,ActivityLocationSelect.this, inQuerry, mLastRequestIssued));
}
else
{
updateListView(inResult);	
}
}
else
{
boolean isDataCorrupted=false;

// One entry without a city marks the whole result for an English retry, unless the request was
// already English.
for(int i=0;i<inResult.size();i++)
{
LocationIdentifier inLoc=inResult.get(i);

if(inLoc.city==null)
{
isDataCorrupted=true;
}
}

// If the retried EN reply still holds entries without a city, it is shown as it is, since the
// request locale is now EN.
if(isDataCorrupted && (inRequestLocale!=DeviceConfig.AppLocale.EN))
{
final TaskManager inTM=getTaskManager();
mLastRequestIssued=System.currentTimeMillis();

inTM.cancelCurrentTask(TASK_FETCH_CITYNAME);
inTM.submitTask(new FetchSearchLocationTask(DeviceConfig.AppLocale.EN,ActivityLocationSelect.this, inQuerry, mLastRequestIssued));
}
else
{
updateListView(inResult);
}
}
}
}

public void onIoErrorInSearch(long inIssueTime)
{
// A failure from a superseded request neither clears the list nor shows the dialog.
if(inIssueTime==mLastRequestIssued)
{
updateListView(mEmptyList);
showActivityDialog(DIALOG_IO_ERROR);
}
}

/**
 * Returns false on the first character whose code is below 20 or above 'z' (122); "Lyon" passes,
 * while "Zürich" fails on 'ü' and "{" fails at 123. An empty string returns true.
 */
public boolean isAscii(String v) 
{
boolean result=true;

for(int i = 0; i<v.length(); i++)
{
char inChar=v.charAt(i);
int inCode=(int)inChar;
	
if((inCode<20)||(inCode>'z'))
{
result=false;

break;
}
}

return(result);
}




/**
 * Fetches and parses search results off the UI thread, then hands them to the activity it was
 * created for, together with the locale, query and issue time it was given.
 */
private static class FetchSearchLocationTask extends ProgressBarTask<Void, Void, ArrayList<LocationIdentifier>>
{
private boolean mmIsIoError;

private boolean mmIsParserError;

private String mmQuery;

private long mmIssueTime;

private DeviceConfig.AppLocale mAppLocale;

public FetchSearchLocationTask(DeviceConfig.AppLocale inAppLocale, ActivityAsyncHolder inActivity, String inQuery, long inIssueTime)
{
// The task name ends with the issue time, so each submission carries a distinct name.
super(R.id.prgsFetch,TASK_FETCH_CITYNAME+inIssueTime,inActivity,(Void[])null);

mmQuery=inQuery;

mmIssueTime=inIssueTime;

mAppLocale=inAppLocale;
}

@Override
protected ArrayList<LocationIdentifier> doInBackground()
{
ArrayList<LocationIdentifier> result=null;

try
{


// More than three digits selects the lookup without a locale: "10115" has five digits, while
// "Paris 75" has two and goes through the locale-specific call.
int counter = 0;
for (int i = 0; i < mmQuery.length(); i++) {
    if (Character.isDigit(mmQuery.charAt(i))) {
        counter++;
    }
}
    
String inData;
if(counter > 3) {
    inData = ServerCommunicator.fetchCityByName(mmQuery);
    
} else {
    inData = ServerCommunicator.fetchCityByName(mAppLocale, mmQuery);
}
    
result=LocationIdentifier.parseSearchData(inData);

	
}
catch(RemoteCommunicationException e)
{
	mmIsIoError=true;
}
catch(RemoteException e)
{		
	mmIsParserError=true;
}
catch(IOException e)
{
	mmIsIoError=true;	
}
catch(ParserConfigurationException e)
{
	mmIsParserError=true;
}
catch(SAXException e)
{
	mmIsParserError=true;
}
catch(ParseException e)
{ 
   mmIsParserError=true;  
      
}
return(result);
}

@Override
protected void onPostExecute(ArrayList<LocationIdentifier> inResult)
{
ActivityLocationSelect inActivity=(ActivityLocationSelect)getActivity();

// A null result with mmIsIoError goes to onIoErrorInSearch, which also checks the stamp; any other
// null result shows the parser toast without that check.
if(inActivity!=null && inResult!=null)
{
inActivity.onFetchResult(mAppLocale, mmQuery, inResult, mmIssueTime);
}
else if(inActivity!=null)
{
if(mmIsIoError)
{
inActivity.onIoErrorInSearch(mmIssueTime);
}
else
{
Toast.makeText(inActivity, WeatherApplication.single().getText(R.string.error_parser_error), Toast.LENGTH_SHORT).show();
}
}

super.onPostExecute(inResult);
}
}

private class LocationAdapter extends BaseAdapter
{
ArrayList<LocationIdentifier> mmData;

LayoutInflater mmLayoutInflater;

public LocationAdapter(ArrayList<LocationIdentifier> inData)
{
super();
    
mmData=inData;
mmLayoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}

public void setNewData(ArrayList<LocationIdentifier> inData)
{
// Clearing before copying lets the caller keep its own list, including the shared mEmptyList.
mmData.clear();
mmData.addAll(inData);
        
notifyDataSetChanged();
}

@Override 
public int getCount() 
{         
return(mmData.size());
}

@Override 
public LocationIdentifier getItem(int inId) 
{         
return(mmData.get(inId));
}

@Override 
public long getItemId(int inId) 
{         
// Row ids are the locations' locationId values rather than positions.
return(mmData.get(inId).locationId);
}

@Override 
public View getView(int inId, View inConvertView, ViewGroup inParent) 
{         
View result=inConvertView;

if(result==null)
{
// A recycled row is reused as it is; only its two texts are rewritten below.
result= mmLayoutInflater.inflate(android.R.layout.simple_list_item_2, inParent, false);
}

LocationIdentifier inData=getItem(inId);

TextView inCityTv=(TextView)result.findViewById(android.R.id.text1);
inCityTv.setText(inData.city);

TextView inCountryTv=(TextView)result.findViewById(android.R.id.text2);

// The second line reads "country, adminArea" when an admin area is present, otherwise just the
// country.
if(inData.adminArea!=null)
{
inCountryTv.setText(inData.country+", "+inData.adminArea);
}
else
{
inCountryTv.setText(inData.country);
}
        
return(result);
}
}

@Override
public void showActivityDialog(int inId)
{
// Only DIALOG_IO_ERROR is handled; any other id shows nothing.
switch(inId)
{
case DIALOG_IO_ERROR:
SimpleDialogFragment.show(this, null, (String)getText(R.string.weather_config_error_io_error), (String)getText(R.string.weather_config_error_title), (String)getText(R.string.action_ok), null);
break;
}
}
}

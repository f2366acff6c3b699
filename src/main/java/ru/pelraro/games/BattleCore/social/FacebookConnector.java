/*
 * Connects the game to Facebook through the SDK's session model and reports results to native code
 * through JniBridge. Logging in opens a read session, and the status callback then asks for
 * publish_actions. Feed posts made before that permission is granted are queued in delayedPosts
 * and replayed once the callback sees it. Graph requests run asynchronously; their callbacks pass
 * data to JniBridge, retry the friend and user-id lookups a bounded number of times, and close the
 * session on errors judged unrecoverable. onCreate must run before onResume, onPause,
 * onActivityResult, onDestroy or onSaveInstanceState, because it builds the uiHelper they use.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.EOFException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class FacebookConnector implements ISocialConnector {
	private static final String facebookTag = "facebook";
	
	/**
	 * The one permission that counts as logged in; isSubsetOf checks it against the session's
	 * granted list.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
		
	/**
	 * Blocks login from opening a second session while one is opening. It is cleared by the status
	 * callback and by criticalResetSession.
	 */
	boolean isLoggingIn = false;
	private UiLifecycleHelper uiHelper;
	/**
	 * One callback instance is shared by the login OpenRequest and uiHelper, so status changes
	 * from both reach onSessionStatusCallback.
	 */
	private Session.StatusCallback openSessionCallback = new Session.StatusCallback() 
	{
		@Override
		public void call(Session session, SessionState state, Exception exception) 
		{
			onSessionStatusCallback(session, state, exception);
		}
	};
	
	/**
	 * Raw JSON of feed posts deferred for lack of publish permission. onSessionStatusCallback
	 * replays them through sendPost and then clears the list.
	 */
	private LinkedList<String> delayedPosts = new LinkedList<String>();
	/**
	 * Namespace part of the Open Graph action path. For example, "game" with action "win" gives
	 * "me/game:win".
	 */
	private String applicationName;
	
	public FacebookConnector(String applicationName)
	{
		this.applicationName = applicationName;
	}
	
	@Override
	public boolean isLoggedIn()
	{
		// True only for an open session that already holds publish_actions; a read-only open
		// session counts as logged out.
		return isOpenedAndHasPublishPermissions();
	}

	@Override
	public void login()
	{
		// Does nothing if already logged in or a login is pending. An open read-only session only
		// gets a publish request; otherwise a new session is made active and opened for read, and
		// the callback asks for publish afterwards.
		if(!isOpenedAndHasPublishPermissions() && !isLoggingIn) 
		{
			Session currentSession = Session.getActiveSession();
			
			if(currentSession != null && currentSession.isOpened())
			{
				requestPublishPermissionsOnCurrentSession();
			}
			else
			{
				// Set before opening so a repeated call during the SSO or web flow does not start
				// another session.
				isLoggingIn = true;
				Session.OpenRequest request = new Session.OpenRequest(BattleCoreActivity.getActivity()).setCallback(openSessionCallback).setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				Session session = new Session.Builder(BattleCoreActivity.getActivity()).build();
				Session.setActiveSession(session);
				session.openForRead(request);
			}
		}
	}
	
	/**
	 * True when every element of subset is in superset, so an empty subset always passes; stops at
	 * the first missing element.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) 
	{
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	 }
	
	private void requestPublishPermissionsOnCurrentSession()
	{
		// Does nothing without an open session and does not wait for the user's answer.
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
			Session.NewPermissionsRequest newPermissionsRequest = new Session
					.NewPermissionsRequest(BattleCoreActivity.getActivity(), PERMISSIONS).setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
	}
	
	/**
	 * Posts an Open Graph action whose only parameter is keyed by objectName with objectUrl as its
	 * value. It has no permission check, and its callback only logs, so errors never reset the
	 * session. A missing key throws JSONException, which sendPost catches.
	 */
	private void sendAction(Session session, JSONObject data) throws JSONException 
	{
		Log.d(facebookTag, "(java sendAction) try to send og action");
		
		// This is the same session sendPost passed in, since sendPost also reads the active
		// session.
		Session activeSession = Session.getActiveSession();
		
		String action = data.getString("action");
		String objectName = data.getString("objectName");
		String objectUrl = data.getString("objectUrl");
		
		String requestString = "me/"+ applicationName + ":" + action;
		Bundle params = new Bundle();
		params.putString(objectName, objectUrl);
		
		Request.Callback callback =
			new Request.Callback() {
				public void onCompleted(Response response) 
				{
					Log.d(facebookTag, "(java sendActionCallback) response received:");
					Log.d(facebookTag, response.toString());
				}
			};
		
		Request newRequest = new Request(activeSession, requestString, params, HttpMethod.POST, callback);
		RequestAsyncTask task = new RequestAsyncTask(newRequest);
		Log.d(facebookTag, "(java sendAction) send action.");
		task.execute();
	}
	
	@Override
	public void sendPost(String jsonData) 
	{
		Log.d(facebookTag, "(java sendPost) try to send post");
		Session session = Session.getActiveSession();
		if(session == null) 
		{
			Log.d(facebookTag, "(java sendPost) session is null, canceled.");
			return;
		}
		
		try {
			JSONObject data = new JSONObject(jsonData);
			
			String type = data.getString("type");
			if(type.equals("og_action"))
			{
				Log.d(facebookTag, "(java sendPost) post is og action");
				sendAction(session, data);
				return;
			}
			
			//check permissions
			List<String> permissions = session.getPermissions();                
			// The post is queued before permission is requested, so it is sent as soon as the
			// callback sees publish_actions granted.
			if (!isSubsetOf(PERMISSIONS, permissions)) 
			{
				Log.d(facebookTag, "(java sendPost) has no permissions (delay post and request permissions), canceled.");
				this.delayedPosts.add(jsonData);
				requestPublishPermissionsOnCurrentSession();
				return;
			}
			
			String title = data.getString("title");
			String caption = data.getString("caption");
			String description = data.getString("description");
			String icon = data.getString("icon");
			
			String link;
			if(data.has("link"))
			{
				link = data.getString("link");
			}
			else 
			{
				link = null;
			}
			
			Bundle postParams = new Bundle();
			postParams.putString("name", title);
			postParams.putString("caption", caption);
			postParams.putString("description", description);
			postParams.putString("picture", icon);
			// An empty or absent link is left out of the request instead of being sent blank.
			if(link != null && link.length() > 0)
			{
				postParams.putString("link", link);
			}
			
			Request.Callback callback =
				new Request.Callback() 
			{
				public void onCompleted(Response response) 
				{
					Log.d(facebookTag, "(java sendPostCallback) response received:");
					Log.d(facebookTag, response.toString());
					
					FacebookRequestError error = response.getError();
					
					// isUnrecoverableError is false for a null error, so a successful response
					// leaves the session alone.
					if(isUnrecoverableError(error))
					{
						criticalResetSession();
					}
				}
			};
			
			Request newRequest = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(newRequest);
			
			Log.d(facebookTag, "(java sendPost) send post.");
			task.execute();
		} catch (JSONException ex) 
		{
			Log.d(facebookTag, "(java sendPost) exception.");
			Log.d(facebookTag, ex.getMessage());
		}
	}

	/**
	 * Static failure counter, reset by each public call and bumped by the callback. Three failures
	 * retry; the fourth makes the count 4 > 3 and resets the session, so at most four requests are
	 * made.
	 */
	static int GET_FRIENDS_IDS_FAILURE_COUNT = 0;
	@Override
	public void getFriendsIds() 
	{
		// Reset before the first attempt so that failures from an earlier lookup do not shorten
		// this one's retries.
		GET_FRIENDS_IDS_FAILURE_COUNT = 0;
		retryGetFriendsIds();
	}
	
	private void retryGetFriendsIds()
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
		    Request.Callback callback =
		        new Request.Callback() 
				{
					public void onCompleted(Response response) 
					{
						FacebookRequestError error = response.getError();
						if(error != null)
						{
							GET_FRIENDS_IDS_FAILURE_COUNT++;
							// Only failures whose cause is EOFException are retried; any other
							// error resets the session at once.
							if(isUnrecoverableError(error) || GET_FRIENDS_IDS_FAILURE_COUNT > 3)
							{
								criticalResetSession();													
							}
							else
							{
								retryGetFriendsIds();
							}
						}
						else
						{
							try {
								GraphObject obj = response.getGraphObject();
								// Builds the IDs with a trailing separator. For example, IDs 11
								// and 22 give "11;22;", and an empty list gives "".
								JSONArray usersList = obj.getInnerJSONObject().getJSONArray("data");
								
								StringBuilder usersIdsBuilder = new StringBuilder();
								
								for(int i = 0; i < usersList.length(); ++i)
								{
									JSONObject user = usersList.getJSONObject(i);
									String userId = user.getString("id");
									usersIdsBuilder.append(userId).append(";");
								}
								
								String usersIds = usersIdsBuilder.toString();
								
								JniBridge.setFriendsIds(getSocialNetId().getId(), usersIds);
								
								Log.d(facebookTag, "getFriendsIds: " + usersIds);
							} catch (JSONException ex) 
							{
								// A malformed response is logged only: no retry, and native code
								// is not told.
								Log.d(facebookTag, "getFriendsIds: bad response format");
							}
						}
					}
				};
		
		    Bundle getParams = new Bundle();
		    Request newRequest = new Request(session, "me/friends", getParams, HttpMethod.GET, callback);
		    RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	static int GET_USER_ID_FAILURE_COUNT = 0;
	@Override
	public void getUserId() 
	{
		GET_USER_ID_FAILURE_COUNT = 0;
		retryGetUserId();
	}
	
	private void retryGetUserId()
	{
		// Final so the callback can read the access token from it.
		final Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
		    Request.Callback callback =
		        new Request.Callback() 
				{
					public void onCompleted(Response response) 
					{
						FacebookRequestError error = response.getError();
						if(error != null)
						{
							GET_USER_ID_FAILURE_COUNT++;
							
							if(isUnrecoverableError(error) || GET_USER_ID_FAILURE_COUNT > 3)
							{
								criticalResetSession();													
							}
							else
							{
								retryGetUserId();
							}
						}
						else
						{
							try {
								GraphObject obj = response.getGraphObject();
								String userId = obj.getInnerJSONObject().getString("id");
								// Passes the access token together with the user ID and network
								// ID.
								JniBridge.setSocialNetUserId(getSocialNetId().getId(), userId, session.getAccessToken());
								
								Log.d(facebookTag, "getUserId: " + userId);
							} catch (JSONException ex) 
							{
								Log.e(facebookTag, "getUserId: bad response format");
							}
						}
					}
				};
		
		    Bundle getParams = new Bundle();
		    // Asks only for the id field, which is all the callback reads.
		    getParams.putString("fields", "id");
		    Request newRequest = new Request(session, "me", getParams, HttpMethod.GET, callback);
		    RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	private void criticalResetSession()
	{
		Session activeSession = Session.getActiveSession();
		// Acts only on an open session; otherwise isLoggingIn is left as it is. Clearing the token
		// means the next login starts a fresh authorization.
		if(activeSession != null && activeSession.isOpened()) 
		{
			isLoggingIn = false;
			activeSession.closeAndClearTokenInformation();
		}
	}
	
	private boolean isOpenedAndHasPublishPermissions()
	{
		Session session = Session.getActiveSession();
		
		if(session != null && session.isOpened())
		{
			//check permissions
			List<String> permissions = session.getPermissions();                
			return isSubsetOf(PERMISSIONS, permissions);
		}
		else
		{
			return false;
		}
	}
	
	private void onSessionStatusCallback(Session session, SessionState state, Exception exception)
	{
		// A failed transition closes the session and drops its token before the permission check,
		// so that check then reports false.
		if (exception != null && session != null) 
		{
			isLoggingIn = false;
			session.closeAndClearTokenInformation();
		}
		
		boolean hasPublishPermissions = isOpenedAndHasPublishPermissions();
		
		// With permission present, each queued post passes sendPost's check and is sent, so none
		// is queued again before the list is cleared.
		if (hasPublishPermissions) 
		{
			isLoggingIn = false;
			
			for(String post : this.delayedPosts)
			{
				sendPost(post);
			}
			this.delayedPosts.clear();
		}
		else if (session.isOpened()) 
		{
			// The login flag is cleared so the publish-permission step is not blocked, even though
			// publish is not yet granted.
			isLoggingIn = false;
			requestPublishPermissionsOnCurrentSession();
		}
		
		// Native code gets the state on every callback: 1 with publish permission, 0 otherwise.
		JniBridge.setSocialNetState(this.getSocialNetId().getId(), hasPublishPermissions ? 1 : 0);
	}
	
	@Override
	public SocialNetId getSocialNetId()
	{
		return SocialNetId.FACEBOOK;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// If restoring saved state overflows the stack, a fresh helper is built and started with
		// no saved state, which drops the restored session data.
		this.uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
		try
		{
			uiHelper.onCreate(savedInstanceState);
		}
		catch(StackOverflowError ex)
		{
			this.uiHelper = new UiLifecycleHelper(BattleCoreActivity.getActivity(), openSessionCallback);
			uiHelper.onCreate(null);
		}
	}

	@Override
	public void onStart(){
		Session session = Session.getActiveSession();
		// Reports state only when a session is open; otherwise native code keeps its last value.
		if(session != null && session.isOpened()) 
		{
			boolean hasPublishPermissions = isSubsetOf(PERMISSIONS, session.getPermissions());
			JniBridge.setSocialNetState(this.getSocialNetId().getId(), hasPublishPermissions ? 1 : 0);
		}
	}
	
	@Override
	public void onStop() 
	{
		
	}

	@Override
	public void inviteFriends(String message)
	{
		Bundle params = new Bundle();
	    params.putString("message", message);

	    WebDialog requestsDialog = (
	        new WebDialog.Builder(BattleCoreActivity.getActivity(), Session.getActiveSession(), "apprequests", params))
	            .setOnCompleteListener(new WebDialog.OnCompleteListener() 
	            {

	                @Override
	                public void onComplete(Bundle values, FacebookException error) 
	                {
	                	if (error != null) 
	                	{
	                	    if (error instanceof FacebookOperationCanceledException) 
	                	    {
	                	    }
	                	}
	                	else 
	                	{
	                	    final String requestId = values.getString("request");
	                	   
	                	    if (requestId != null) 
	                	    {
	                	    	StringBuilder sb = new StringBuilder();
	                	    	boolean first = true;
	                	    	
	                	    	int index = 0;
	                	    	// index++ reads the current key and moves to the next in one step,
	                	    	// so the loop walks keys 0, 1, 2 and so on in order.
	                	    	String to = values.getString("to[" + index++ + "]");
	                	    	while (to != null) {
	                	    		if (first) {
	                	    			first = false;
	                	    		} else {
	                	    			sb.append(';');
	                	    		}
	                            sb.append(to);
	                                to = values.getString("to[" + index++ + "]");
	                        }
	                        
	                	    	Log.d("FacebookConnector", " onComplete, requestId: " + requestId + " friendIds: " + sb.toString());
	                	    	
	                	    	if (sb.length() > 0) {
	                	    		JniBridge.friendsWasInvitedEx(getSocialNetId().getId(), sb.toString());
	                	    	}
	                        }
	                	}   
	                }
	            
	            }).build();

	    // The fullscreen flag is set on the built dialog's window before show.
	    Window dialogWindow = requestsDialog.getWindow();
	    dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    requestsDialog.show();
	}
	
	
	@Override
	public void likePost(String postId)
	{		
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
			Request.Callback callback =
				new Request.Callback() 
			{
				public void onCompleted(Response response) 
				{	
					FacebookRequestError error = response.getError();
					if(error != null && isUnrecoverableError(error))
					{
						criticalResetSession();
					}
				}
			};

			// postId must contain an underscore; the part after the first one is the object ID.
			// For example, "123_456" gives "456".
			String objectId = postId.split("_")[1];

			Request newRequest = new Request(session, "/"+objectId+"/likes", new Bundle(), HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	@Override
	public void checkLikeForPost(String postId)
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
			Request.Callback callback = new Request.Callback() 
			{
				public void onCompleted(Response response) 
				{
					FacebookRequestError error = response.getError();
					// Like the other like and share callbacks, a recoverable error is dropped with
					// no retry; only unrecoverable ones reset the session.
					if(error != null) 
					{
						if(isUnrecoverableError(error))
						{
							criticalResetSession();
						}
					}
					else
					{
						try {
							GraphObject obj = response.getGraphObject();
							JSONArray usersList = obj.getInnerJSONObject().getJSONArray("data");							
							for(int i = 0; i < usersList.length(); ++i)
							{
								final JSONObject post_object = usersList.getJSONObject(i);							
								final String _postId = post_object.getString("post_id");							
								
								// Each matched post is reported on the GL thread. An empty "data"
								// array means not liked, and nothing is reported.
								BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
								{
									@Override
									public void run() 
									{
										JniBridge.setPostLiked(getSocialNetId().getId(), _postId);
									}
								});
							}
						} catch (JSONException ex) 
						{
							Log.d(facebookTag, "checkLikeForPost: bad response format");
						}
					}
				}
			};
			
			// The FQL query embeds postId in double quotes, and the request is pinned to Graph API
			// "v2.0" by the extra Request argument.
			String fqlQuery = "SELECT post_id FROM like WHERE user_id=me() AND post_id=\"" + postId + "\"";
			Bundle getParams = new Bundle();
			getParams.putString("q", fqlQuery);
			
			Request newRequest = new Request(session, "/fql", getParams, HttpMethod.GET, callback, "v2.0");
			RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	@Override
	public void sharePost(String postUrl)
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
			Request.Callback callback =
				new Request.Callback() 
			{
				public void onCompleted(Response response) 
				{	
					FacebookRequestError error = response.getError();
					if(error != null && isUnrecoverableError(error))
					{
						criticalResetSession();
					}
				}
			};

			Bundle params = new Bundle();
			params.putString("link", postUrl);
			
			// Shares by posting the URL as a link on the user's own profile.
			Request newRequest = new Request(session, "/me/links", params, HttpMethod.POST, callback);
			RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	@Override
	public void checkShareForPost(String postUrl)
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()) 
		{
			Request.Callback callback = new Request.Callback() 
			{
				public void onCompleted(Response response) 
				{
					FacebookRequestError error = response.getError();
					if(error != null) 
					{
						if(isUnrecoverableError(error))
						{
							criticalResetSession();
						}
					}
					else
					{
						try {
							GraphObject obj = response.getGraphObject();
							JSONArray usersList = obj.getInnerJSONObject().getJSONArray("data");							
							for(int i = 0; i < usersList.length(); ++i)
							{
								final JSONObject link_object = usersList.getJSONObject(i);							
								// Reports the URL returned by the server, not the one passed in.
								final String _postUrl = link_object.getString("url");							
								
								BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
								{
									@Override
									public void run() 
									{
										JniBridge.setPostShared(getSocialNetId().getId(), _postUrl);
									}
								});
							}
						} catch (JSONException ex) 
						{
							Log.d(facebookTag, "checkShareForPost: bad response format");
						}
					}
				}
			};
			
			// Matches only links the user owns whose URL equals postUrl, using the same v2.0 FQL
			// endpoint as checkLikeForPost.
			String fqlQuery = "SELECT url FROM link WHERE owner=me() AND url=\"" + postUrl + "\"";
			Bundle getParams = new Bundle();		
			getParams.putString("q", fqlQuery);
			
			Request newRequest = new Request(session, "/fql", getParams, HttpMethod.GET, callback, "v2.0");
			RequestAsyncTask task = new RequestAsyncTask(newRequest);
			task.execute();
		}
	}
	
	@Override
	public void loadPhotosForUsers(String usersIds) 
	{
	}

	@Override
	public void onResume() 
	{
		// Forwards to uiHelper and starts app-event activity tracking; onPause stops it.
		this.uiHelper.onResume();
		AppEventsLogger.activateApp(BattleCoreActivity.getContext());
	}

	@Override
	public void onPause() 
	{
		this.uiHelper.onPause();
		AppEventsLogger.deactivateApp(BattleCoreActivity.getContext());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) 
	{
		// The active session handles the login or permission result before uiHelper sees it.
		if(Session.getActiveSession() != null) 
		{
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		}
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		uiHelper.onDestroy();		
		
		Session session = Session.getActiveSession();
		// The session stays open while the game is paused, as when the permission dialog opens
		// its own activity, and is closed only when the game is destroyed.
		if(session != null && session.isOpened()) 
        {
			// Plain close keeps the token information, unlike criticalResetSession, which also
			// clears it.
			session.close();
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try
        {
			// A stack overflow while saving state is logged and swallowed, so the activity keeps
			// running but the saved Facebook state may be missing.
			this.uiHelper.onSaveInstanceState(outState);
		}
		catch (StackOverflowError ex) {
			Log.d("JungleHeat", "FacebookConnector::onSaveInstanceState", ex);
		}
	}
	
	// Only an EOFException caused failure is treated as recoverable
	private boolean isUnrecoverableError(FacebookRequestError error)
	{
		// A null error returns false, so callers may pass a successful response's error directly.
		// An error without an exception or cause counts as unrecoverable.
		return error != null && (error.getException() == null || 
				error.getException().getCause() == null || 
				!(error.getException().getCause() instanceof EOFException));
	}
}

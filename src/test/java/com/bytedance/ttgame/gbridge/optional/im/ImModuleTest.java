/*
 * Drives the IM bridge through GameConsole the way the game does: each test sends JSON command
 * lines and checks the callbacks and events they produce, or the value a sync call returns. Before
 * each test the game is started, the SDK initialised and the IM module registered; after it the
 * user is logged out, so a login in one test never carries into the next. All three helpers take
 * lines written with single quotes and swap every one for a double quote, so no text sent may
 * itself contain an apostrophe.
 */
package com.bytedance.ttgame.gbridge.optional.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import standin.console.GameConsole;
import standin.console.GameRunner;

/**
 * The IM module's jobs as the game calls them, answered by the IM stand-in (its client and server in
 * memory). Each test logs in its own users and logs out at its end.
 */
@RunWith(GameRunner.class)
public class ImModuleTest {

    @Before
    public void startAndRegister() throws Exception {
        // The order matters: start the game, then the SDK init request, then IM registration; none
        // of these answers is checked here.
        GameConsole.startGame();
        send("{'target':'requestSDKInit','callbackId':'0'}");
        send("{'target':'registerIm'}");
    }

    @After
    public void logOut() throws Exception {
        // Runs even when an assertion fails, so the next test starts logged out; the first test
        // also logs out itself, and this second logout's answer is ignored.
        send("{'target':'logoutIM'}");
    }

    @Test
    public void loginTokenAndWebSocket() throws Exception {
        // An empty token is refused with code -1004, read from the data of the onloginIM event.
        assertEquals(-1004, send("{'target':'loginIM','params':{'userID':2001,'token':''}}").get("onloginIM").getInt("code"));

        // With a token, login succeeds and the same send also delivers onInitMessageEnd, so both
        // events come back in the answer to one line.
        Map<String, JSONObject> login = send("{'target':'loginIM','params':{'userID':2001,'token':'t-2001'}}");
        assertEquals(0, login.get("onloginIM").getInt("code"));
        assertTrue(login.containsKey("onInitMessageEnd"));
        // getCurrentUserId returns the id as a string, which is why the checks compare with "2001"
        // here and "0" after logout.
        assertEquals("2001", sync("{'target':'getCurrentUserId'}"));
        send("{'target':'connectWS'}");
        assertEquals(true, sync("{'target':'isWSConnected'}"));
        // Refreshing with an empty token produces an onIMTokenExpired event; only its presence is
        // checked, not its data.
        assertTrue(send("{'target':'refreshIMToken','params':{'token':''}}").containsKey("onIMTokenExpired"));

        // Logging out resets the current user to "0" and closes the socket that connectWS opened.
        send("{'target':'logoutIM'}");
        assertEquals("0", sync("{'target':'getCurrentUserId'}"));
        assertEquals(false, sync("{'target':'isWSConnected'}"));
    }

    @Test
    public void aConversationIsMadeNamedChangedMutedAndLeft() throws Exception {
        // loginIMV2 needs only a user id, no token.
        send("{'target':'loginIMV2','params':{'userID':3001}}");
        // Inbox 0 is set up as a data source before any conversation is created in it; the sync
        // answer is "0".
        assertEquals("0", sync("{'target':'initConversationDataSourceWithInboxes','params':{'inboxes':[0]}}"));
        // The create answer and the onConversationDataSourceDidUpdate event arrive from this one
        // send, keyed by target, and the new conversation id must be the first entry of
        // afterUpdateConversationIds.
        Map<String, JSONObject> created = send("{'target':'createConversationWithOtherParticipants','params':"
                + "{'otherParticipants':[3002],'type':2,'inbox':0,'idempotentID':'guild'},'callbackId':'1'}");
        String cid = created.get("createConversationWithOtherParticipants").getString("conversationIdentifier");
        assertEquals(cid, created.get("onConversationDataSourceDidUpdate").getJSONArray("afterUpdateConversationIds").get(0));

        assertEquals(0, answer("{'target':'setName','params':{'conversationId':'" + cid + "','name':'Guild'},'callbackId':'2'}").getInt("code"));
        // An id that names no existing conversation gives -1001 instead of 0.
        assertEquals(-1001, answer("{'target':'setName','params':{'conversationId':'0:2:404','name':'Guild'},'callbackId':'3'}").getInt("code"));
        // Adding and then removing user 3003 each echo that user as the first entry of the changed
        // list; bizExtension is passed as an empty object.
        assertEquals(3003, answer("{'target':'addParticipants','params':{'conversationId':'" + cid
                + "','participants':[3003],'bizExtension':{}},'callbackId':'4'}").getJSONArray("addedParticipants").getLong(0));
        assertEquals(3003, answer("{'target':'removeParticipants','params':{'conversationId':'" + cid
                + "','participants':[3003],'bizExtension':{}},'callbackId':'5'}").getJSONArray("removedParticipants").getLong(0));
        assertEquals(0, answer("{'target':'setMute','params':{'conversationId':'" + cid + "','shouldMute':true},'callbackId':'6'}").getInt("code"));
        JSONArray participants = answer("{'target':'fetchConversationAllParticipants','params':{'conversationId':'" + cid
                + "'},'callbackId':'7'}").getJSONArray("participants");
        // Once 3003 has been removed again, two participants remain, 3001 and 3002, and the first
        // entry carries role 1.
        assertEquals(2, participants.length());
        assertEquals(1, participants.getJSONObject(0).getInt("role"));
        // getConversationWithID returns the conversation as a JSON string, parsed here to confirm
        // the name and mute flag set above were stored.
        JSONObject conversation = new JSONObject((String) sync("{'target':'getConversationWithID','params':{'conversationId':'" + cid + "'}}"));
        assertEquals("Guild", conversation.getString("name"));
        assertTrue(conversation.getBoolean("mute"));

        // After leaving, the conversation can still be read, but it reports that the current user
        // is no longer a participant.
        assertEquals(0, answer("{'target':'leaveConversation','params':{'conversationId':'" + cid + "'},'callbackId':'8'}").getInt("code"));
        conversation = new JSONObject((String) sync("{'target':'getConversationWithID','params':{'conversationId':'" + cid + "'}}"));
        assertFalse(conversation.getBoolean("isCurrentUserAParticipant"));
    }

    @Test
    public void participantsAreAddedAndRemovedWithoutABizExtension() throws Exception {
        send("{'target':'loginIMV2','params':{'userID':7001}}");
        String cid = answer("{'target':'createConversationWithOtherParticipants','params':{'otherParticipants':[7002],"
                + "'type':2,'inbox':0,'idempotentID':'club'},'callbackId':'1'}").getString("conversationIdentifier");

        // Same add and remove as in the previous test but with no bizExtension key at all, so its
        // absence must be accepted.
        assertEquals(7003, answer("{'target':'addParticipants','params':{'conversationId':'" + cid
                + "','participants':[7003]},'callbackId':'2'}").getJSONArray("addedParticipants").getLong(0));
        assertEquals(7003, answer("{'target':'removeParticipants','params':{'conversationId':'" + cid
                + "','participants':[7003]},'callbackId':'3'}").getJSONArray("removedParticipants").getLong(0));
    }

    @Test
    public void messagesAreSentReadRecalledAndDeleted() throws Exception {
        send("{'target':'loginIMV2','params':{'userID':4001}}");
        // A type 1 conversation with an empty idempotentID.
        String cid = answer("{'target':'createConversationWithOtherParticipants','params':{'otherParticipants':[4002],"
                + "'type':1,'inbox':0,'idempotentID':''},'callbackId':'1'}").getString("conversationIdentifier");
        // Entering the conversation emits onIMMessageListUpdated with reason 5.
        assertEquals(5, send("{'target':'userWillEnterCurrentConversation','params':{'conversationId':'" + cid + "','mode':0,'offset':0}}")
                .get("onIMMessageListUpdated").getInt("reason"));

        // sendMessageAsync answers with the new messageId and also emits onSendMessage whose
        // ret.resultCode is 0.
        Map<String, JSONObject> sent = send("{'target':'sendMessageAsync','params':{'inbox':0,'conversationId':'" + cid
                + "','conversationType':1,'message':{'content':{'text':'hello'},'messageType':10001}},'callbackId':'2'}");
        String hello = sent.get("sendMessageAsync").getString("messageId");
        assertEquals(0, sent.get("onSendMessage").getJSONObject("ret").getInt("resultCode"));
        // Sending to a conversation that does not exist still emits onSendMessage, but with
        // resultCode 3.
        assertEquals(3, send("{'target':'sendMessageAsync','params':{'inbox':0,'conversationId':'0:1:404','conversationType':1,"
                + "'message':{'content':{'text':'lost'},'messageType':10001}},'callbackId':'3'}")
                .get("onSendMessage").getJSONObject("ret").getInt("resultCode"));
        // constructVoiceMessage returns the message as a JSON string with double quotes; turning
        // them into single quotes lets it be spliced into the next line, which sync turns back
        // into double quotes.
        String voiceMessage = (String) sync("{'target':'constructVoiceMessage','params':{'voiceId':'v-1'}}");
        // The synchronous sendMessage returns the id of the voice message it sent.
        String voice = (String) sync("{'target':'sendMessage','params':{'conversationId':'" + cid + "','message':" + voiceMessage.replace('"', '\'') + "}}");

        // Two messages: the text and the voice; the failed send went to another conversation and
        // is not counted here.
        assertEquals(2, sync("{'target':'numberOfMessages','params':{'conversationId':'" + cid + "'}}"));
        // Index 0 is the text message, sent first.
        assertEquals(hello, new JSONObject((String) sync("{'target':'messageAtIndex','params':{'conversationId':'" + cid + "','index':0}}")).getString("messageID"));
        assertEquals("hello", sync("{'target':'getTextContent','params':{'conversationId':'" + cid + "','messageId':'" + hello + "'}}"));
        assertEquals("v-1", sync("{'target':'getVoiceId','params':{'conversationId':'" + cid + "','messageId':'" + voice + "'}}"));
        assertEquals(0, answer("{'target':'recallMessage','params':{'conversationId':'" + cid + "','messageId':'" + hello + "'},'callbackId':'4'}").getInt("code"));
        // A recalled message stays in the conversation and is flagged recalled.
        assertTrue(new JSONObject((String) sync("{'target':'getMessageWithID','params':{'conversationId':'" + cid + "','messageId':'" + hello + "'}}")).getBoolean("recalled"));
        assertEquals(0, answer("{'target':'deleteMessageID','params':{'conversationId':'" + cid + "','messageId':'" + voice + "'},'callbackId':'5'}").getInt("code"));
        // Deleting the voice message leaves one message, the recalled text, so recalling does not
        // remove a message.
        assertEquals(1, sync("{'target':'numberOfMessages','params':{'conversationId':'" + cid + "'}}"));
    }

    @Test
    public void aBroadcastRoomHandsOnWhatIsSentToIt() throws Exception {
        send("{'target':'loginIMV2','params':{'userID':5001}}");
        // Room 7001 is entered before sending to it.
        send("{'target':'enterBroadCastConversation','params':{'conversationId':'7001','inbox':0}}");

        Map<String, JSONObject> sent = send("{'target':'broadCastSendMessage','params':{'message':{'content':{'text':'world'},"
                + "'messageType':10001},'inbox':0,'conversationId':'7001'},'callbackId':'1'}");
        // The sender receives its own message back as onReceiveBroadCastMessage within the answer
        // to the same send.
        assertEquals(0, sent.get("broadCastSendMessage").getJSONObject("ret").getInt("resultCode"));
        assertEquals("world", sent.get("onReceiveBroadCastMessage").getJSONArray("messagesArray").getJSONObject(0)
                .getJSONObject("content").getString("text"));
        // A room that was never entered gives resultCode 3.
        assertEquals(3, answer("{'target':'broadCastSendMessage','params':{'message':{'content':{'text':'lost'},'messageType':10001},"
                + "'inbox':0,'conversationId':'room-x'},'callbackId':'2'}").getJSONObject("ret").getInt("resultCode"));
        // Loading from cursor 0 finds one message: the refused send to the other room was not
        // stored in 7001.
        assertEquals(1, answer("{'target':'loadNewBroadCastMessage','params':{'conversationId':'7001','inbox':0,'cursor':0,'limit':10},"
                + "'callbackId':'3'}").getJSONArray("messagesArray").length());
        // The counter reported for room 7001 is 1; only user 5001 entered it in this test.
        assertEquals(1, answer("{'target':'broadCastUserCounter','params':{'conversationsArray':[{'conversationShortId':7001,"
                + "'conversationType':4}],'inbox':0},'callbackId':'4'}").getJSONArray("infosArray").getJSONObject(0).getInt("counter"));

        send("{'target':'exitBroadCastConversation','params':{'conversationId':'7001'}}");
        // After exiting, a send to the room no longer brings back an onReceiveBroadCastMessage
        // event; the send's own answer is not checked.
        assertFalse(send("{'target':'broadCastSendMessage','params':{'message':{'content':{'text':'gone'},'messageType':10001},"
                + "'inbox':0,'conversationId':'7001'},'callbackId':'5'}").containsKey("onReceiveBroadCastMessage"));
    }

    @Test
    public void usersInfoAndBlockList() throws Exception {
        // configIM comes before login; the roleID given here comes back inside the user's profile.
        send("{'target':'configIM','params':{'config':{'roleID':'r-6001','serverID':9}}}");
        send("{'target':'loginIMV2','params':{'userID':6001}}");

        // basicExtInfo is itself a JSON string, so it is parsed a second time to read roleID.
        String basic = answer("{'target':'fetchUserInfoInInbox','params':{'inbox':0,'userID':6001},'callbackId':'1'}")
                .getJSONObject("profile").getString("basicExtInfo");
        assertEquals("r-6001", new JSONObject(basic).getString("roleID"));
        // An unknown user gives code -9999.
        assertEquals(-9999, answer("{'target':'fetchUserInfoInInbox','params':{'inbox':0,'userID':6999},'callbackId':'2'}").getInt("code"));
        // Both users are reported as modified.
        assertEquals(2, answer("{'target':'modifyUsersBlockList','params':{'inbox':0,'arrUserID':[6002,6003],'toBlockList':true},"
                + "'callbackId':'3'}").getJSONArray("modifiedUsers").length());
        assertTrue(answer("{'target':'fetchUserBlockStatusInInbox','params':{'inbox':0,'userID':6003},'callbackId':'4'}").getBoolean("isInBlockList"));
        // A page of limit 1 from cursor 0 holds only 6002, the first user blocked, and hasMore is
        // true because 6003 is still to come.
        JSONObject page = answer("{'target':'fetchBlockListUsersInInbox','params':{'inbox':0,'cursor':0,'limit':1},'callbackId':'5'}");
        assertTrue(page.getBoolean("hasMore"));
        assertEquals(6002, page.getJSONArray("blockListUsers").getJSONObject(0).getLong("userID"));
    }

    /** What reached the game after the line (quotes written '), by target: the answer's and events' data. */
    private static Map<String, JSONObject> send(String line) throws JSONException {
        // Each target keeps only its last message, so a target that arrives twice overwrites its
        // earlier data; a message without a data object maps to null, which containsKey still
        // detects.
        Map<String, JSONObject> got = new HashMap<>();
        // GameConsole.send returns every message the game got in reply to this line, in order.
        for (String message : GameConsole.send(line.replace('\'', '"'))) {
            JSONObject json = new JSONObject(message);
            got.put(json.getString("target"), json.optJSONObject("data"));
        }
        return got;
    }

    /**
     * Picks the message whose target equals the line's own target, the direct answer to the call;
     * it is null when none arrived, and the callers' getInt then throws NullPointerException.
     */
    private static JSONObject answer(String line) throws JSONException {
        return send(line).get(new JSONObject(line.replace('\'', '"')).getString("target"));
    }

    private static Object sync(String line) throws JSONException {
        // The "sync " prefix asks for the synchronous result; the first reply holds it under value
        // as a String, Integer or Boolean depending on the call, which is why callers cast it or
        // compare with a boxed number or boolean.
        return new JSONObject(GameConsole.send("sync " + line.replace('\'', '"')).get(0)).get("value");
    }
}

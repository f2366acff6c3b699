/*
 * Defines a game message that carries a request type together with an integer social network id
 * and one free-form string argument. The constants are the accepted type strings, each prefixed
 * with the class name so that they stay apart from other messages' types. The fields are set once
 * in the constructor and are only read afterwards.
 */
package ru.pelraro.games.BattleCore.messages;

public class SocialHelperMessage extends GameMessage
{
    /**
     * Each value is the class name plus a dot plus the constant's own name, so the type text and
     * the constant name always match.
     */
    public final static String CHECK_SHARE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER";
    public final static String LOAD_PHOTOS_FOR_USERS = "SocialHelperMessage.LOAD_PHOTOS_FOR_USERS";
    public final static String CHECK_LIKE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER";
    public final static String GET_USER_ID_REQUEST_FROM_USER = "SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER";
    public final static String SHARE_POST_REQUEST_FROM_USER = "SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER";
    public final static String LIKE_POST_REQUEST_FROM_USER = "SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER";
    public final static String LOGIN_REQUEST_FROM_USER = "SocialHelperMessage.LOGIN_REQUEST_FROM_USER";
    public final static String SEND_POST_REQUEST_FROM_USER = "SocialHelperMessage.SEND_POST_REQUEST_FROM_USER";
    public final static String INVITE_FRIEND_REQUEST_FROM_USER = "SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER";
    public final static String GET_FRIENDS_IDS_REQUEST_FROM_USER = "SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER";

    /**
     * The type goes to the base message, and the other two values are stored as given. The string
     * parameter may be null, since nothing checks it here.
     */
    public SocialHelperMessage(String type, int rawSocialNetId, String stringParameter)
    {
        super(type);
        this.rawSocialNetId = rawSocialNetId;
        this.stringParameter = stringParameter;
    }
    /**
     * Holds the network id as a plain int, not converted to any enum here; its meaning is left to
     * whoever handles the message.
     */
    private int rawSocialNetId;

    public int getRawSocialNetId()
    {
        return rawSocialNetId;
    }

    public String getStringParameter()
    {
        return stringParameter;
    }

    private String stringParameter;
}

package ru.pelraro.games.BattleCore.social;

/**
 * The networks by the numeric id the game's native side uses.
 */
public enum SocialNetId {
    /**
     * These numbers must match the native side's numbering. Constants may be reordered, but their
     * numbers must not change.
     */
    FACEBOOK(0),
    VK(1),
    OK(2),
    GOOGLE_PLUS(3);

    private final int id;

    SocialNetId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for an id no network has.
     */
    public static SocialNetId getByInt(int id) {
        for (SocialNetId socialNetId : values()) {
            if (socialNetId.id == id) {
                return socialNetId;
            }
        }
        return null;
    }
}

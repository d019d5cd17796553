/*
 * Immutable pair of player and texture ids with value equality.
 */
package unnamed;

public final class TexturePlayerIds {
    public final long playerId;
    public final long textureId;

    public TexturePlayerIds(long playerId, long textureId) {
        this.playerId = playerId;
        this.textureId = textureId;
    }

    @Override
    public final boolean equals(Object object0) {
        // Requires the exact class, and both ids must match.
        if(object0 != null && object0.getClass().equals(TexturePlayerIds.class)) {
            if(this != object0) {
                if(!LongUtil.equals(this.playerId, ((TexturePlayerIds)object0).playerId) || !LongUtil.equals(this.textureId, ((TexturePlayerIds)object0).textureId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // ((class hash * 31) + hash(playerId)) * 31 + hash(textureId), so swapping the two ids
        // usually changes the hash.
        return LongUtil.hashCode(this.textureId) + (LongUtil.hashCode(this.playerId) + TexturePlayerIds.class.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return "TexturePlayerIds(playerId=" + this.playerId + ", textureId=" + this.textureId + ")";
    }
}

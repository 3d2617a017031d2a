// Stand-in for the host's MusicManager: plays no music, counts the requests to stop it.
package net.minecraft.client.sounds;

public class MusicManager {
    private int stops;

    /** Stop playing the current music. */
    public void m_120186_() {
        stops++;
    }

    public int stopCount() {
        return stops;
    }
}

package github.ankushsachdeva.emojicon.emoji;

/** Stand-in for the emojicon library's Emojicon: holds one emoji string. */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}

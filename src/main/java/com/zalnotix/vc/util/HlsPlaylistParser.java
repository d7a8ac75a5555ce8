/*
 * Converts between M3U8 playlist text and HlsPlayList objects. parse decodes the stream, checks
 * the #EXTM3U header through checkHeader and skipWhitespace, then hands the rest to parsePlaylist.
 * That loop reads line by line: the version and media-sequence tags fill playlist fields, each
 * #EXTINF duration is attached to the next non-blank, non-tag line as an HlsPlayItem, and
 * #EXT-X-ENDLIST sets endList. Tag values are pulled out by findGroup with the regex constants.
 * toM3u8 goes the other way, writing a header, one #EXTINF and URL pair per item and an optional
 * end tag.
 */
package com.zalnotix.vc.util;

import com.zalnotix.vc.bean.HlsPlayItem;
import com.zalnotix.vc.bean.HlsPlayList;
import com.zalnotix.vc.bean.exception.ParserException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser {

    /**
     * The trailing \b needs a word boundary after the digits; "#EXT-X-VERSION:3" yields group "3".
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b");
    private static final Pattern MEDIA_SEQUENCE_PATTERN = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b");
    /**
     * On "#EXTINF:9.009,title" the group is "9.009"; the comma and title are ignored.
     */
    private static final Pattern EXTINF_PATTERN = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");

    /**
     * The version is always written as 3, whatever the playlist's version field holds, and lines
     * are joined with \n with no newline after the last one.
     */
    public static String toM3u8(HlsPlayList mPlayList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#EXTM3U");
        stringBuilder.append("\n");
        stringBuilder.append("#EXT-X-VERSION");
        stringBuilder.append(":");
        stringBuilder.append(3);
        stringBuilder.append("\n");
        stringBuilder.append("#EXT-X-TARGETDURATION");
        stringBuilder.append(":");
        stringBuilder.append(mPlayList.targetDuration);
        stringBuilder.append("\n");

        stringBuilder.append("#EXT-X-MEDIA-SEQUENCE");
        stringBuilder.append(":");
        stringBuilder.append(mPlayList.mediaSequence);
        stringBuilder.append("\n");

        for (int i = 0; i < mPlayList.itemList.size(); i++) {
            HlsPlayItem item = mPlayList.itemList.get(i);
            stringBuilder.append("#EXTINF");
            stringBuilder.append(":");
            stringBuilder.append(item.segmentDuration);
            stringBuilder.append("\n");
            stringBuilder.append(item.url);
            stringBuilder.append("\n");
        }

        if (mPlayList.endList) {
            stringBuilder.append("#EXT-X-ENDLIST");
        }
        return stringBuilder.toString();
    }

    private static HlsPlayList parsePlaylist(BufferedReader reader) throws IOException {
        // Carries the last #EXTINF value to the next URI line and is then reset, so a URI with no
        // preceding #EXTINF gets a duration of 0.
        float segmentDuration = 0;

        HlsPlayList mPlaylist = new HlsPlayList();
        List<HlsPlayItem> itemList = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            // The specific tags must be tested before the generic "#" branch, which would
            // otherwise swallow them; other tags, #EXT-X-TARGETDURATION among them, are skipped,
            // so targetDuration keeps its default.
            if (line.startsWith("#EXT-X-VERSION")) {
                mPlaylist.version = parseIntTag(line, VERSION_PATTERN);
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                mPlaylist.mediaSequence = parseIntTag(line, MEDIA_SEQUENCE_PATTERN);
            } else if (line.startsWith("#EXTINF")) {
                segmentDuration = parseFloatTag(line, EXTINF_PATTERN);
            } else if (line.startsWith("#")) {
                // An exact match is needed; the tag followed by trailing spaces is not treated as
                // the end marker.
                if (line.equals("#EXT-X-ENDLIST")) {
                    mPlaylist.endList = true;
                }
            } else if (!line.trim().isEmpty()) {
                itemList.add(new HlsPlayItem(segmentDuration, line));
                segmentDuration = 0;
            }
        }

        mPlaylist.itemList = itemList;
        return mPlaylist;
    }

    private static String findGroup(String line, Pattern pattern)
            throws ParserException {
        Matcher matcher = pattern.matcher(line);
        // find searches anywhere in the line, and the group-count check requires the pattern to
        // define exactly one capture group.
        if (!matcher.find() || matcher.groupCount() != 1) {
            throw new ParserException(
                    "Couldn't match " + pattern.pattern() + " in " + line);
        }
        return matcher.group(1);
    }

    /**
     * Returns null when the header check fails or reading throws an IOException; the finally block
     * closes the reader and with it the given stream. InputStreamReader here decodes with the
     * platform default charset.
     */
    public static HlsPlayList parse(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            if (!checkHeader(reader)) {
                return null;
            }
            return parsePlaylist(reader);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static int parseIntTag(String line, Pattern pattern) throws ParserException {
        return Integer.parseInt(findGroup(line, pattern));
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Ignored.
            }
        }
    }

    private static boolean checkHeader(BufferedReader reader) throws IOException {
        int next = reader.read();
        // Skip UTF byte order mark (BOM) if present.
        if (next == 0xEF) {
            if (reader.read() != 0xBB || reader.read() != 0xBF) {
                return false;
            }
            next = reader.read();
        }
        // Leading spaces and blank lines before #EXTM3U are accepted.
        next = HlsPlaylistParser.skipWhitespace(reader, /* skipLinebreaks= */ true, next);
        // Each of the seven tag characters must match in turn; "#EXTM3X" fails at the last one.
        for (int i = 0; i < "#EXTM3U".length(); i++) {
            if (next != "#EXTM3U".charAt(i)) {
                return false;
            }
            next = reader.read();
        }
        // Only spaces or tabs may follow the tag before a line break; "#EXTM3U foo" is rejected,
        // and so is a stream that ends right after the tag, since -1 is not a newline.
        return isNewline(HlsPlaylistParser.skipWhitespace(reader, /* skipLinebreaks= */ false, next));
    }

    /**
     * Skips whitespace characters. Line breaks are only skipped if {@code skipLinebreaks} is true;
     * otherwise skipping stops at the first line break.
     *
     * @param reader         The reader from which characters should be skipped.
     * @param skipLinebreaks Whether line breaks should be skipped.
     * @param next           The next character, which should be checked before any characters are read
     *                       from the reader. Equal to -1 if the end of the reader has been reached.
     * @return The next character that was not skipped, or -1 if the end of the reader was reached
     * before the next character.
     * @throws IOException If an error occurs reading from the input.
     */
    private static int skipWhitespace(BufferedReader reader, boolean skipLinebreaks, int next)
            throws IOException {
        while (next != -1 && Character.isWhitespace(next) && (skipLinebreaks || !isNewline(next))) {
            next = reader.read();
        }
        return next;
    }

    private static float parseFloatTag(String line, Pattern pattern) throws ParserException {
        String value = findGroup(line, pattern);
        return Float.parseFloat(value);
    }

    private static boolean isNewline(int c) {
        // Only '\n' and '\r' count here, so other whitespace is skipped even when line breaks are
        // not.
        return c == '\n' || c == '\r';
    }
}

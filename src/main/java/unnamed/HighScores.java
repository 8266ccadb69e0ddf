package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five best scores, highest first, with their names. The table is kept in record 1 of the
 * "scores" RMS store and written again on every addScore.
 */
public final class HighScores {
    public int[] scores = new int[5];
    /**
     * Names start empty, not null, so writeUTF can save an unfilled table.
     */
    public String[] names = new String[]{"", "", "", "", ""};

    /**
     * An empty or missing store leaves five empty entries that score 0.
     */
    public final void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore("scores", true);
            // Only record 1 is read; the first addRecord in save gives a new store that id.
            if (rs.getNumRecords() > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                for (int i = 0; i < scores.length; i++) {
                    names[i] = dis.readUTF();
                    scores[i] = dis.readInt();
                }
                dis.close();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // A failed read keeps the entries read so far and leaves the rest as they were.
            System.out.println("Can't load scores RMS");
        }
    }

    /**
     * Puts the entry above the first lower score and drops the last one. A score that beats none
     * of the five is not kept.
     */
    public final void addScore(String name, int score) {
        // Ties go below, so a score equal to the fifth is not kept, and neither is 0 on an empty
        // table. E.g. 3500 into 5000..1000 lands at place 2.
        int place = scores.length;
        while (place > 0 && scores[place - 1] < score) place--;
        if (place == scores.length) return;
        for (int i = scores.length - 1; i > place; i--) {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }
        scores[place] = score;
        names[place] = name;
        save();
    }

    private void save() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < scores.length; i++) {
                dos.writeUTF(names[i]);
                dos.writeInt(scores[i]);
            }
            byte[] data = bos.toByteArray();
            RecordStore rs = RecordStore.openRecordStore("scores", true);
            // Record 1 is overwritten once it exists, so the store holds one record.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't save scores RMS");
        }
    }
}

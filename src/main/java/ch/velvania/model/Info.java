/*
 * Holds two counts read from a JSON object and estimates whether an update fits on the device: the
 * projected free space is the free bytes of the data directory minus an estimated download size.
 * It is Serializable but not an ORMLite table.
 */
package ch.velvania.model;

import android.os.Environment;
import android.os.StatFs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Info implements Serializable {
    private static final long serialVersionUID = -4742298989971618196L;

    private int numberOfActivCards;
    private int numberOfActivCardSets;

    public Info() { }

    public Info(JSONObject info) {
        try {
            numberOfActivCards = info.getInt("numberOfActivCards");
            numberOfActivCardSets = info.getInt("numberOfActivCardSets");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getNumberOfActivCards() {
        return numberOfActivCards;
    }

    public void setNumberOfActivCards(int numberOfActivCards) {
        this.numberOfActivCards = numberOfActivCards;
    }

    public int getNumberOfActivCardSets() {
        return numberOfActivCardSets;
    }

    public void setNumberOfActivCardSets(int numberOfActivCardSets) {
        this.numberOfActivCardSets = numberOfActivCardSets;
    }

    public long getFreeDiskSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // Available blocks times block size gives the free bytes the app can use.
        return stat.getAvailableBlocks() * blockSize;
    }

    public double getUpdateSize(int loadedElements) {
        long averageElementSize = this.getAverageCardSize();
        int elementCount = numberOfActivCards;
        // With 100 active cards and 40 loaded: 60 × 1.4 = 84, times 19000 gives 1596000 bytes.
        // More loaded than active elements makes the result negative.
        double updateSize = (elementCount - loadedElements) * (1.4);
        updateSize = updateSize * averageElementSize;//this will be only an approximate value
        return updateSize;
    }

    public double getProjectedRemainingSpace(int loadedElements) {
        double projectedRemainingSpace = this.getFreeDiskSpace();
        // A negative value means the estimated update is larger than the free space.
        projectedRemainingSpace = projectedRemainingSpace - this.getUpdateSize(loadedElements);
        return projectedRemainingSpace;
    }

    public long getAverageCardSize() {
        return 19000;//average card = 19kB
    }
}

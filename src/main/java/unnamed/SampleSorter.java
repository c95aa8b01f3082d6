package unnamed;

/**
 * Sorts samples by time.
 */
public class SampleSorter
{
    /**
     * Sorts the first count items, keeping the order of equal ones
     * (insertion sort: the items come nearly sorted).
     */
    public static void sort(Ordered[] items, int count)
    {
        for (int i = 1; i < count; i++)
        {
            Ordered item = items[i];
            int j = i;

            while (j > 0 && item.isBefore(items[j - 1]))
            {
                items[j] = items[j - 1];
                j--;
            }

            items[j] = item;
        }
    }
}

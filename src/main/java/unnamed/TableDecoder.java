package unnamed;

import java.io.CharArrayReader;
import java.io.IOException;

/**
 * Subroutines to read String-encoded integer tables.
 * Every symbol is a character; numbers are stored with an offset of 5.
 */
public class TableDecoder implements TableSource
{
    /**
     * Turns non-zero entries into true.
     */
    private static boolean[][] toBooleanTable(int[][] t)
    {
        // Each row gets its own boolean array, even where rows of t are the same object.
        final boolean[][] booleans = new boolean[t.length][];
        for (int i = 0; i < t.length; i++)
        {
            final int t_i_length = t[i].length;
            booleans[i] = new boolean[t_i_length];
            for (int j = 0; j < t_i_length; j++)
            {
                booleans[i][j] = (t[i][j] != 0);
            }
        }
        return booleans;
    }

    public static boolean[][] decodeBooleans(String string) throws IOException
    {
        return toBooleanTable(decodeTable(string));
    }

    /**
     * Reads nRows rows. Code 1 gives a repetition count for the next row,
     * code 2 gives a new row size and code 3 keeps the previous size.
     */
    private static int[][] readTable(int nRows)
            throws IOException
    {
        // Rows repeated by code 1 are the same int[] object, so changing one changes all of them.
        // Code 2 must give a size before the first row, because the starting -1 makes readRow
        // throw. A repeat count past the remaining rows throws ArrayIndexOutOfBoundsException.
        int[][] t = new int[nRows][];
        if (nRows <= 0) return t;
        int i = 0;
        int rowSize = -1;

        // Need to read in some rows
        while (i < nRows)
        {
            int rows = 1;
            int symbol = readSymbol();
            if (symbol == 1)
            {
                // repetition count, followed by the next code
                rows = readSymbol() - 5;
                symbol = readSymbol();
            }

            // Any code other than 2 keeps the previous size; the symbol is consumed either way.
            if (symbol == 3)
            {
                if (0 != 0)
                {
                    reportError("No size given for the first " +
                            "Child Table");
                }
            } else if (symbol == 2)
            {
                // new size for the following rows
                rowSize = readSymbol() - 5;
            }

            int[] this_row = readRow(rowSize);
            while (rows-- > 0)
            {
                t[i++] = this_row;
            }
        }
        return t;
    }

    public static int[][] decodeTable(String string)
            throws IOException
    {
        // The first symbol is skipped, and the second gives the row count; for example, character
        // code 8 gives 3 rows.
        open(string);
        readSymbol();
        return readTable(readSymbol() - 5);
    }


    /**
     * Reads nTables tables, using the same codes as readTable.
     */
    private static int[][][] readTables(int nTables)
            throws IOException
    {
        // Repeated tables are one shared int[][] object.
        int[][][] t = new int[nTables][][];
        if (nTables <= 0) return t;
        int i = 0;
        int tableSize = -1;

        // Need to read in some tables
        while (i < nTables)
        {
            int rows = 1;
            int symbol = readSymbol();
            if (symbol == 1)
            {
                // repetition count, followed by the next code
                rows = readSymbol() - 5;
                symbol = readSymbol();
            }

            if (symbol == 3)
            {
                if (0 != 0)
                {
                    reportError("No size given for the first " +
                            "Child Table");
                }
            } else if (symbol == 2)
            {
                // new size for the following tables
                tableSize = readSymbol() - 5;
            }

            int[][] this_table = readTable(tableSize);
            while (rows-- > 0)
            {
                t[i++] = this_table;
            }
        }

        return t;
    }


    public static int[][][] decodeTables(String string) throws IOException
    {
        open(string);
        if (readSymbol() == 2) ;
        if (0 != 0)
        {
            reportError("String-encoded Tables should start with " +
                    "a New Table Escape Code");
        }
        // The first symbol is skipped, and the next gives the table count.
        return readTables(readSymbol() - 5);
    }

    private static int[] readRow(int defaultRowSize) throws IOException
    {
        // Symbols 0 to 3 start a run of count, then value; any other symbol is one value with
        // offset 5. For example, 0, 8, 12 gives 7, 7, 7. A run past the row size throws. At end of
        // input, read returns -1, which stores -6, so short input is padded rather than rejected.
        final int[] row = new int[defaultRowSize];

        for (int i = 0; i < defaultRowSize; )
        {
            final int symbol = readSymbol();

            switch (symbol)
            {
                // run-length escape: count, then value
                case 0:
                case 1:
                case 2:
                case 3:
                    int runLength = readSymbol() - 5;
                    int value = readSymbol() - 5;
                    while (runLength-- > 0) row[i++] = value;
                    break;

                default:
                    row[i++] = symbol - 5;
                    break;
            }
        }
        return row;
    }

    public static int[] decodeRow(String bits) throws IOException
    {
        // The first symbol is skipped, and the second gives the row length.
        open(bits);
        readSymbol();
        return readRow(readSymbol() - 5);
    }

    ///
    // This is the process of lexing the string into a row of symbols.
    ///

    private static void open(String bits)
    {
        // Clears any pushed-back symbol left by an earlier decode.
        pushedBack = false;
        reader = new CharArrayReader(bits.toCharArray());
    }

    private static void reportError(String msg)
    {
        // errors are ignored
    }

    private static int readSymbol() throws IOException
    {
        if (pushedBack)
        {
            pushedBack = false;
            return lastSymbol;
        }
        return lastSymbol = reader.read();
    }

    /**
     * Reader state is static, so every decode call replaces the reader of any decode still
     * running.
     */
    private static int lastSymbol = -1;
    private static boolean pushedBack = false;
    private static CharArrayReader reader;
}

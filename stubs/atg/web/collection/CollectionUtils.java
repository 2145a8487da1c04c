// Stand-in for the platform's collection utilities: moves list elements as "from,to:from,to..."
// says. The elements at the "from" indices are taken out together, then each goes in at its
// "to" index, lowest first (past the end means at the end).
package atg.web.collection;

import atg.nucleus.logging.ApplicationLogging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils
{
  public static void reorderList(String pEncodedIndices, List pList, ApplicationLogging pLogger)
  {
    List<int[]> moves = new ArrayList<int[]>();
    for (String pair : pEncodedIndices.split(":")) {
      String[] indices = pair.split(",");
      if (indices.length == 2)
        moves.add(new int[] { Integer.parseInt(indices[0].trim()), Integer.parseInt(indices[1].trim()) });
      else if (pLogger != null && pLogger.isLoggingWarning())
        pLogger.logWarning("ignored the incomplete move \"" + pair + "\"");
    }
    final Object[] values = pList.toArray();
    List<Integer> from = new ArrayList<Integer>();
    for (int[] move : moves)
      from.add(move[0]);
    Collections.sort(from, Collections.reverseOrder());
    for (int index : from)
      pList.remove(index);
    Collections.sort(moves, new Comparator<int[]>() {
      public int compare(int[] pFirst, int[] pSecond) { return pFirst[1] - pSecond[1]; }
    });
    for (int[] move : moves)
      pList.add(Math.min(move[1], pList.size()), values[move[0]]);
  }
}

/*
 * Wraps each incoming packet as a QueuedPacket, optionally discards a random share of them, and
 * keeps the shared packets Vector in sequence order. The first packet starts the list. Each later
 * packet is placed by its 16-bit distance from lastSeq: ignored, appended, reinserted, or used to
 * replace the list. When a listener is set, it gets jitter samples and the outcome of each packet
 * that is not dropped.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Orders received packets by sequence number before queueing them.
 */
public class JitterBuffer extends PacketReceiver
{
   private static boolean debug = false;
   private int sampleRate;
   private int encType;
   private Vector packets;
   /**
    * Has one slot. probationCount is 0 until the first packet arrives and 1 after that, which
    * sends every later packet down the ordering branches.
    */
   private QueuedPacket[] probationBuffer = new QueuedPacket[1];
   private int probationCount;
   private int lastSeq;
   private MediaReader packetFactory;
   private JitterListener listener;
   private long timeOffset;
   private int baseTimestamp;
   private long packetCount;
   private Random random;
   private int lossPercent;
   private int dropCount;
   private int decisionCount;

   private long lastTimestamp;
   private boolean haveLast;

   public JitterBuffer (MediaDescription streamType, Vector packets, JitterListener listener)
   {
      super(0x4000, null);
      this.sampleRate = streamType.getClockRate();
      this.encType = streamType.getCodecId();
      this.packets = packets;
      this.listener = listener;
      packetFactory = MediaReader.create(streamType);
   }

   /**
    * Orders across wraparound: a value from 65436 to 65535 sorts before one below 100, so
    * compareSeq(65500, 5) is -1. Other pairs use plain numeric order.
    */
   private int compareSeq (int seq1, int seq2)
   {
      if (seq1 == seq2)
         return 0;

      if (seq1 >= 65436 && seq2 < 100)
         return -1;

      if (seq2 >= 65436 && seq1 < 100)
         return 1;

      return (seq1 < seq2) ? -1 : 1;
   }

   /**
    * Counts every decision. With lossPercent 0 nothing is dropped and no generator is created;
    * otherwise the packet is dropped when lossPercent exceeds a draw between 0 and 100.
    */
   private boolean shouldDrop ()
   {
      decisionCount++;

      if (lossPercent == 0)
         return false;

      if (random == null)
         random = new Random(System.currentTimeMillis());

      double r = RandomUtil.nextDouble(random, 0.0, 100.0);
      boolean result = lossPercent > r;

      if (result)
         dropCount++;

      return result;
   }

   public long getPacketCount ()
   {
      return packetCount;
   }

   public void addPacket (byte[] buffer, int length)
   {
      // Counted before the drop decision, so getPacketCount includes discarded packets.
      packetCount++;

      if (shouldDrop())
         return;

      insertPacket(new QueuedPacket(buffer, length, packetFactory));
   }

   public void setTimeOffset (long timeOffset)
   {
      this.timeOffset = timeOffset;
   }

   private void insertPacket (QueuedPacket p)
   {
      boolean proto = false;
      int base = 0;
      int count = 0;
      // Current time in RTP clock units: now() is scaled by sampleRate/1000, so 8000 Hz gives 8
      // units per unit of now().
      long currentStamp = (long)(TimeSource.now() * (sampleRate / 1000.0));
      long localStamp = p.getRtpTimestamp();
      boolean late = false;

      if (haveLast)
      {
         long test = localStamp - lastTimestamp;

         // A timestamp less than 100000 behind the last one marks the packet late and leaves
         // lastTimestamp unchanged. A larger backward jump becomes the new baseline.
         if (test < 0 && (lastTimestamp - localStamp) < 100000)
            late = true;
      }

      if (!late)
         lastTimestamp = localStamp;
      haveLast = true;

      if (debug)
         System.out.println(
            "EncType = "
               + encType
               + ": Received packet "
               + p.getSeq()
               + " with time stamp "
               + p.getRtpTimestamp());

      int seq = p.getSeq();


      // Forward distance modulo 65536: lastSeq 65530 and seq 4 give -65526 + 65536 = 10.
      int seqDelta = seq - lastSeq;

      if (seqDelta < 0)
         seqDelta += 65536;

      // Only the first packet enters here. It sets lastSeq, base and baseTimestamp for the
      // listener, and becomes the first queued entry.
      if (probationCount < 1)
      {
         lastSeq = seq;
         proto = true;
      }

      if (proto)
      {
         // Not started
         probationBuffer[probationCount++] = p;

         if (debug)
            System.out.println("  probation: count is now " + probationCount + " out of " + 1);

         if (probationCount == 1)
         {
            proto = true;
            count++;
            base = probationBuffer[0].getSeq();
            baseTimestamp = (int)probationBuffer[0].getRtpTimestamp();

            for (int i = 0; i < probationCount; i++)
               packets.addElement(probationBuffer[i]);
         }
      }
      else
      {
         if (seqDelta == 0)
         {
            // Exact repeat
            if (debug)
               System.out.println("  repeated latest packet: drop it");
            
            // A duplicate is not queued but still counts as one packet for the listener.
            count++;
         }
         else
         if (seqDelta < 100)
         {
            if (debug)
               if (seqDelta == 1)
                  System.out.println("  received next packet: add it to end");
               else
                  System.out.println("  skipped a number of packets within the history range: add it to end");

            if (listener != null)
               listener.updateJitter(localStamp, currentStamp);

            count++;
            
            lastSeq = seq;
            packets.addElement(p);
         }
         else
         if (seqDelta < 3000)
         {
            if (debug)
               System.out.println("  skipped more than history range: clear list and add it as the only one");

            if (listener != null)
               listener.updateJitter(localStamp, currentStamp);

            count++;

            lastSeq = seq;
            // A gap of 100 to 2999 drops the older entries, so the list restarts at this packet.
            packets.removeAllElements();
            packets.addElement(p);
         }
         else
         if (seqDelta >= 65436)
         {
            if (debug)
               System.out.println("  previously skipped: insert somewhere into list");

            if (listener != null)
               listener.updateJitter(localStamp, currentStamp);

            count++;

            // A seqDelta of 65436 or more means seq is 1 to 100 behind lastSeq, which stays
            // unchanged. The scan holds the Vector lock so indexes stay valid up to the insert.
            // The packet goes between the first neighbours that bracket it; with no such pair, for
            // example fewer than two entries, it is not queued.
            synchronized (packets)
            {
               for (int i = packets.size() - 1; i > 0; i--)
               {
                  QueuedPacket a = (QueuedPacket)packets.elementAt(i);
                  QueuedPacket b = (QueuedPacket)packets.elementAt(i - 1);

                  if (compareSeq(seq, a.getSeq()) < 0 && compareSeq(seq, b.getSeq()) > 0)
                  {
                     packets.insertElementAt(p, i);

                     break;
                  }
               }
            }
         }
         else
         {
            if (debug)
               System.out.println("  skipped too many: clear list and restart probation");

            // A gap of 3000 to 65435 empties the list and keeps this packet only in the probation
            // slot, unqueued. Later packets are measured from its sequence, and count stays 0 for
            // the listener.
            lastSeq = seq;
            packets.removeAllElements();
            probationCount = 1;
            probationBuffer[0] = p;
         }
      }

      if (debug)
      {
         StringBuffer b = new StringBuffer();

         b.append("  sequence is now:");

         for (int i = 0; i < packets.size(); i++)
            b.append(" ").append(((QueuedPacket)packets.elementAt(i)).getSeq());

         b.append("\r\n");
         System.out.println(b.toString());
      }

      // proto is true and base is set only for the first packet. baseTimestamp keeps that packet's
      // value on every later call.
      if (listener != null)
         listener.packetReceived(proto, base, baseTimestamp, count, lastSeq);
   }
}

package ir.valdarix.asghari.tools.sound;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class SoundSaver
{
    /**
     * Writes the PCM samples to a WAV file.
     */
    public static void PCMtoFile(String fileName, short[] samplerArray, int sampleRate, int numChannels, int bitsPerSample) throws IOException
    {
        OutputStream mFileOutputStream = new FileOutputStream(fileName);

        //Writing the audio header
        byte[] byteHeader = new byte[44];  // 4 for "RIFF", <Wavelength - 8> for size, 4 for "WAVE", 4 for "fmt ", 4 for <fmt chunk length>, 16 for the info, 4 for "data", 4 for <PCM data chunk length>
        byte[] byteData = new byte[samplerArray.length * 2];

        // WAV data is little-endian while ByteBuffer defaults to big-endian, so the order must be
        // set before taking the short view.
        ShortBuffer sb = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        sb.put(samplerArray);


        // 36 is the 44 header bytes minus the 8 for "RIFF" and this size field. For example, 8000
        // samples give 16000 data bytes and a value of 16036.
        int fileTotalSize = byteData.length + 36;  //Size of entire file
        // This is in bits per second and is divided by 8 below. For example, 8000 * 1 * 16 =
        // 128000, which gives 16000 bytes per second.
        long byteRate = (sampleRate * numChannels * bitsPerSample);

        byteHeader[0] = (byte)'R';  //Magic Number 'RIFF'
        byteHeader[1] = (byte)'I';
        byteHeader[2] = (byte)'F';
        byteHeader[3] = (byte)'F';

        // Multi-byte header fields are stored low byte first.
        byteHeader[4] = (byte)(fileTotalSize & 0xff);  //The size of the entire file minus 8 bytes
        byteHeader[5] = (byte)((fileTotalSize >> 8) & 0xff);
        byteHeader[6] = (byte)((fileTotalSize >> 16) & 0xff);
        byteHeader[7] = (byte)((fileTotalSize >> 24) & 0xff);

        byteHeader[8]=(byte)'W';  //Magic Number 'WAVE'
        byteHeader[9]=(byte)'A';
        byteHeader[10]=(byte)'V';
        byteHeader[11]=(byte)'E';

        byteHeader[12]=(byte)'f';  // Magic Number 'fmt '
        byteHeader[13]=(byte)'m';
        byteHeader[14]=(byte)'t';
        byteHeader[15]=(byte)' ';

        byteHeader[16]=(byte)16;  //Length of the fmt data
        byteHeader[17]=0;
        byteHeader[18]=0;
        byteHeader[19]=0;

        // 1 marks uncompressed PCM.
        byteHeader[20] = (byte)1;  //Type of format
        byteHeader[21] = 0;

        byteHeader[22] = (byte)numChannels;  //Number of channels
        byteHeader[23] = 0;

        byteHeader[24] = (byte)((sampleRate) & 0xff);  //Samples per second
        byteHeader[25] = (byte)((sampleRate >> 8) & 0xff);
        byteHeader[26] = (byte)((sampleRate >> 16) & 0xff);
        byteHeader[27] = (byte)((sampleRate >> 24) & 0xff);

        byteHeader[28] = (byte)((byteRate/8) & 0xff);  //Bytes per second
        byteHeader[29] = (byte)((byteRate/8 >> 8) & 0xff);
        byteHeader[30] = (byte)((byteRate/8 >> 16) & 0xff);
        byteHeader[31] = (byte)((byteRate/8 >> 24) & 0xff);
        // For example, 1 channel * 16 / 8 = 2 bytes per sample frame.
        int blockAlign = numChannels * bitsPerSample / 8;

        byteHeader[32] = (byte)(blockAlign);  //Bytes in each set
        byteHeader[33] = 0;

        byteHeader[34] = (byte)bitsPerSample;  //Bits per sample
        byteHeader[35] = 0;

        byteHeader[36] = (byte)'d';  //"data" marker
        byteHeader[37] = (byte)'a';
        byteHeader[38] = (byte)'t';
        byteHeader[39] = (byte)'a';

        byteHeader[40] = (byte)(byteData.length & 0xff);  //Size of the data section.
        byteHeader[41] = (byte)((byteData.length >> 8) & 0xff);
        byteHeader[42] = (byte)((byteData.length >> 16) & 0xff);
        byteHeader[43] = (byte)((byteData.length >> 24) & 0xff);


        try {
            mFileOutputStream.write(byteHeader, 0, 44);
            mFileOutputStream.write(byteData);
        } finally {
            mFileOutputStream.close();
        }
    }
}

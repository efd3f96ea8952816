/*
 * Tests ConvertImageFile through its static fields. The first test feeds scripted standard input
 * to main, then checks the converted JPEG and its tiles in a temporary folder. The second sets the
 * image and tile-size fields directly to check the rest calculations at the image edges. The third
 * sets the path fields and calls convertAndCutImage on a missing file and on a non-image file.
 * Because these fields are shared, each test sets the ones it relies on first.
 */
package dorrivik.online_cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertImageFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainConvertsAndCutsIntoOutputFolder() throws Exception
    {
        // 250x230: the left half transparent, the right half red
        BufferedImage picture = new BufferedImage(250, 230, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(125, 0, 125, 230);
        File input = folder.newFile("picture.png");
        ImageIO.write(picture, "png", input);
        File out = folder.newFolder("out");

        // The counter is static, so it is reset to make the tile names start again and match part1
        // to part9 below.
        ConvertImageFile.part_counter = 0;
        // The answers are, in order: the input path, the output folder, and two tile sizes of 100.
        String answers = input.getPath() + "\n" + out.getPath() + "\n100\n100\n";
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)));
        try
        {
            ConvertImageFile.main(new String[0]);
        }
        finally
        {
            // Restoring the stream in finally keeps later tests from reading this script, even if
            // main throws.
            System.setIn(stdin);
        }

        BufferedImage converted = ImageIO.read(new File(out, "converted.jpg"));
        assertEquals(250, converted.getWidth());
        assertEquals(230, converted.getHeight());
        Color white = new Color(converted.getRGB(50, 100));
        // The transparent half is expected to become near-white; the thresholds allow for JPEG
        // loss.
        assertTrue(white.getRed() > 240 && white.getGreen() > 240 && white.getBlue() > 240);
        Color red = new Color(converted.getRGB(200, 100));
        assertTrue(red.getRed() > 240 && red.getGreen() < 15 && red.getBlue() < 15);

        // Three rows of three tiles, numbered row by row: 100, 100, 50 wide; 100, 100, 30 high
        assertEquals(10, out.list().length);
        int[] widths = {100, 100, 50};
        int[] heights = {100, 100, 30};
        for (int part = 1; part <= 9; part++)
        {
            BufferedImage tile = ImageIO.read(new File(out, "part" + part + ".jpg"));
            // For example, part 6 gives index 5: width widths[5 % 3] = 50 and height heights[5 /
            // 3] = 100.
            assertEquals("part" + part, widths[(part - 1) % 3], tile.getWidth());
            assertEquals("part" + part, heights[(part - 1) / 3], tile.getHeight());
        }
    }

    @Test
    public void restClampsAtEdges()
    {
        ConvertImageFile.newBufferedImage = new BufferedImage(250, 230, BufferedImage.TYPE_INT_RGB);
        ConvertImageFile.part_height = 100;
        ConvertImageFile.part_width = 100;

        assertEquals(100, ConvertImageFile.heightRest(100));
        // From 200 only 30 rows remain, fewer than the tile size; at 230 nothing remains, so the
        // result is 0.
        assertEquals(30, ConvertImageFile.heightRest(200));
        assertEquals(0, ConvertImageFile.heightRest(230));
        assertEquals(100, ConvertImageFile.widthRest(100));
        assertEquals(50, ConvertImageFile.widthRest(200));
        assertEquals(0, ConvertImageFile.widthRest(250));
    }

    @Test
    public void missingOrUnknownInputWritesNothing() throws Exception
    {
        File out = folder.newFolder("out");
        ConvertImageFile.image_path = new File(folder.getRoot(), "none.png").getPath();
        ConvertImageFile.output_dir = out.getPath();

        ConvertImageFile.convertAndCutImage();

        // A missing input leaves the output folder empty.
        assertEquals(0, out.list().length);

        // A file that no image reader knows: read gives null
        ConvertImageFile.image_path = folder.newFile("notes.txt").getPath();

        ConvertImageFile.convertAndCutImage();

        assertEquals(0, out.list().length);
    }
}

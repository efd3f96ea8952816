/*
 * Reads an image path, an output directory and a tile height and width from standard input, then
 * converts the image to an opaque RGB JPEG and cuts that copy into tiles. State lives in static
 * fields: main fills the path and sizes, convertAndCutImage sets newBufferedImage, and the cutting
 * and saving methods read them, so those fields must be set first. Tiles go row by row, left to
 * right, named part1.jpg, part2.jpg and so on by a counter that keeps counting across calls.
 */
package dorrivik.online_cc;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class ConvertImageFile
{
    public static BufferedImage partOfImage;
    public static BufferedImage newBufferedImage = null;
    public static String image_path = null;
    public static String output_dir = null;
    public static int part_counter = 0;
    public static int part_height = 0;
    public static int part_width = 0;

    public static void main(String[] args) throws IOException {
        Scanner cinput = new Scanner(System.in);
        System.out.println("Введите полный путь к вводной картинке"); image_path = cinput.nextLine();
        System.out.println("Введите полный путь вывода"); output_dir = cinput.nextLine();
        System.out.println("Введите высоту"); part_height = cinput.nextInt();
        System.out.println("Введите ширину"); part_width = cinput.nextInt();
        convertAndCutImage();
        System.out.println("Готово!");
    }

    
    public static void convertAndCutImage() throws IOException
    {
        BufferedImage bufferedImage = null;
        try
        {
            bufferedImage = ImageIO.read(new File(image_path));
            if (bufferedImage == null)
            {
                throw new IOException("Неизвестный формат картинки: " + image_path);
            }
            newBufferedImage = new BufferedImage(bufferedImage.getWidth(),
                    bufferedImage.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            // Transparent pixels are filled with white, since JPEG has no alpha channel
            newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);
            ImageIO.write(newBufferedImage, "jpg", new File(output_dir, "converted.jpg"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // A failed read leaves bufferedImage null, so cutting is skipped; if only the write of
        // converted.jpg failed, cutting still runs on newBufferedImage.
        if (bufferedImage == null)
        {
            return;
        }

        for(int y_pos = 0; y_pos < bufferedImage.getHeight(); y_pos += part_height)
        {
            widthCutter(y_pos);
        }
    }

    /**
     * Gives the height of the tile row starting at y_pos, clipped to the rows left: with a
     * 250-pixel-high image and part_height 100, y_pos 200 gives 50.
     */
    public static int heightRest(int y_pos)
    {
        if(newBufferedImage.getHeight() - y_pos <= 0)
        {
            return 0;
        }
        else if (newBufferedImage.getHeight() - y_pos < part_height)
        {
            return newBufferedImage.getHeight() - y_pos;
        }
        else
        {
            return part_height;
        }
    }

    /**
     * Same clipping as heightRest, applied to the columns left after x_pos.
     */
    public static int widthRest(int x_pos)
    {
        if(newBufferedImage.getWidth() - x_pos <= 0)
        {
            return 0;
        }
        else if (newBufferedImage.getWidth() - x_pos < part_width)
        {
            return newBufferedImage.getWidth() - x_pos;
        }
        else
        {
            return part_width;
        }
    }

    /**
     * getSubimage shares pixels with newBufferedImage, and the clipped sizes keep each tile inside
     * its bounds.
     */
    public static void widthCutter(int y_pos) throws IOException
    {
        for(int x_pos = 0; x_pos < newBufferedImage.getWidth(); x_pos += part_width)
            {

                if(widthRest(x_pos) == 0 || heightRest(y_pos) == 0)
                {
                    break;
                }
                else
                {
                    partOfImage = newBufferedImage.getSubimage(x_pos, y_pos, widthRest(x_pos), heightRest(y_pos));

                    // Incremented before saving, so the first tile is written as part1.jpg.
                    part_counter++;
                    saveImgPart();
                }
            }

    }

    public static void saveImgPart() throws IOException
    {
        ImageIO.write(partOfImage, "jpg", new File(output_dir, "part" + part_counter + ".jpg"));
    }
}

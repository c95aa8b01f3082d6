/*
 * A string element whose text can come from a packed byte string or from a binary block mapped
 * byte by byte, or be set directly. It can be read back as text or as bytes.
 */
package unnamed;

public final class StringProperty extends BaseElement implements StringValue
{
    private String text;
    private boolean isBinary;


    /**
     * With this constructor the text stays null until load, setText or assign sets it.
     */
    public StringProperty(Node nr,int n,int d,int d2,String lbl)
    {
        super(nr,n,d,d2,lbl);
    }


    public StringProperty(Node nr,int n,int d,int d2,String lbl,String data)
    {
        super(nr,n,d,d2,lbl);
        text=data;
    }


    public void load(FieldValue data)
    {
        this.isBinary=false;

        if(data==null)
            text="";
        else if(data instanceof PackedByteString)
            text=((PackedByteString)data).asString();
        else if(data instanceof BinaryBlock)
        {
            this.isBinary=true;

            byte[] bytes=((BinaryBlock)data).getPayload();
            char[] chars=new char[bytes.length];

            // Each byte is masked to 0-255 before becoming a char, so byte -1 becomes char 255
            // rather than a negative value.
            for(int a=0;a<bytes.length;a++)
                chars[a]=(char)(bytes[a]&0xFF);

            text=new String(chars);
        }
        else
            text="";
    }


    public byte[] getBytes()
    {
        byte[] bytes=new byte[text.length()];

        // Only the low 8 bits of each char are kept, which gives back the original bytes for text
        // that load built from a binary block.
        for(int a=0;a<bytes.length;a++)
            bytes[a]=(byte)(text.charAt(a)&0xFF);

        return bytes;
    }


    public String getText()
    {
        return this.text;
    }


    public void setText(String value)
    {
        this.text=value;
    }

    public void assign(Value data)
    {
        this.text=((StringValue)data).getText();
    }
}

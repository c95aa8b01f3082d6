package unnamed;

/**
 * Edit box (edts), holding the edit list.
 */
public class EditBox extends ContainerBox
{
    private EditListBox editList;

    public EditBox() throws InvalidBoxException
    {
        init(null, "edts", null);
    }

    public EditListBox getEditList()
    {
        return editList;
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException
    {
        if (box instanceof EditListBox)
            editList = (EditListBox) box;
    }
}

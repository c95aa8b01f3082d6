/*
 * A box of type schi that keeps at most one IsmaKmsAtom and at most one IsmaSampleFormatAtom as
 * they are added. It reports the format atom's values, or 0 and false when there is no format
 * atom.
 */
package unnamed;

public class SchemaBox extends ContainerBox {

    private IsmaKmsAtom schemaAtom;
    private IsmaSampleFormatAtom formatAtom;


    public SchemaBox() throws InvalidBoxException {
        this.init(null, "schi", null);
    }

    public int getChannelCount() {
        return this.formatAtom != null?this.formatAtom.getChannelCount():0;
    }

    public int getSampleSize() {
        return this.formatAtom != null?this.formatAtom.getSampleSize():0;
    }

    public boolean isSelectiveEncrypted() {
        return this.formatAtom != null && this.formatAtom.isSelectiveEncrypted();
    }

    public void onBoxAdded(BoxChild box) throws InvalidBoxException {
        // A second atom of either kind is rejected with InvalidBoxException; other child types are
        // ignored here.
        if(box instanceof IsmaKmsAtom) {
            if(this.schemaAtom != null) {
                throw new InvalidBoxException();
            }

            this.schemaAtom = (IsmaKmsAtom)box;
        } else if(box instanceof IsmaSampleFormatAtom) {
            if(this.formatAtom != null) {
                throw new InvalidBoxException();
            }

            this.formatAtom = (IsmaSampleFormatAtom)box;
        }

    }
}

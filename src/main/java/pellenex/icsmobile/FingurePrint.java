package pellenex.icsmobile;

/**
 * One fingerprint row: the integer id and the raw bytes, held in _data.
 */
public class FingurePrint {

    //private variables
    int _id;
    byte[] _data;

    // Empty constructor
    public FingurePrint(){

    }
    // constructor
    public FingurePrint(int id, byte[] data){
        this._id = id;
        this._data = data;
    }

    // constructor
    public FingurePrint(byte[] data){

        // With this constructor _id stays 0 until setID is called.
        this._data = data;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting data
    public byte[] getData(){
        return this._data;
    }

    // setting data
    public void setData(byte[] data){
        this._data = data;
    }
}

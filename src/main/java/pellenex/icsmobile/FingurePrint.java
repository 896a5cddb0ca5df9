package pellenex.icsmobile;

/**
 * One fingerprint row: the integer id and the raw bytes, held in _name.
 */
public class FingurePrint {

    //private variables
    int _id;
    byte[] _name;

    // Empty constructor
    public FingurePrint(){

    }
    // constructor
    public FingurePrint(int id, byte[] name){
        this._id = id;
        this._name = name;
    }

    // constructor
    public FingurePrint(byte[] name){

        // With this constructor _id stays 0 until setID is called.
        this._name = name;
    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }

    // getting name
    public byte[] getName(){
        return this._name;
    }

    // setting name
    public void setName(byte[] name){
        this._name = name;
    }
}

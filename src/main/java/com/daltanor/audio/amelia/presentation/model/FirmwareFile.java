/*
 * Loads firmware update images from a folder under the app's cache directory and pairs them with
 * version numbers read from a version file in the same folder. A first pass reads files until one
 * whose name contains ".bin", then parses it in six-byte entries into a six-by-two FirmwareFile
 * grid. In that grid the row is the TYPE ordinal and the column is the side, 0 for left and 1 for
 * right. A second pass reads every other file, picks the row from the first two characters of its
 * name and the side from the rest of its name. It then stores the path, bytes, side and type in
 * the slot the first pass created. Any exception makes the whole load return null.
 */
package com.daltanor.audio.amelia.presentation.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FirmwareFile extends Firmware {
    private boolean isLeft = false;
    private byte data[];
    private String path;

    static void log(String logtext){
        Log.e("Firmware",logtext);
    }
    /**
     * Returns null rather than a partial grid when the folder is missing (list() then gives null),
     * when a name's first two characters match no TYPE constant, or when an image's type had no
     * entry in the version file, since each of these throws inside the try.
     */
    static public FirmwareFile[][] getFirmwareFiles(Context context, String fileName, String default_folder){

        FirmwareFile[][] firmwares = new FirmwareFile[6][2];

        try {
            byte[] versionBinBytes = null;
            {
                String path = default_folder + "/" + fileName;
                log("searching from version bin file at" + path);
                File file = new File(context.getCacheDir(), path);
                String[] files = file.list();
                // Each file is read in full before its name is checked. The buffer is reset to
                // null for each non-.bin file, so it is null after the loop only when no .bin file
                // was found.
                for (String currentFile : files) {
                    System.out.println("");
                    path = default_folder + "/" + fileName+"/"+currentFile;
                    file = new File(context.getCacheDir(), path);
                    InputStream is = new FileInputStream(file);

                    log("path file:"+path);

                    int size = is.available();
                    
                    versionBinBytes = new byte[size];
                    is.read(versionBinBytes);
                    //Close the input stream
                    is.close();
                    if(currentFile.contains(".bin")){
                        log("found version bin");
                        break;
                    }
                    versionBinBytes = null;
                }

                // version bin entries: 2 type bytes followed by 4 version bytes
                java.util.ArrayList<Byte> vec = new ArrayList<>();
                // Entries start after the first 8 bytes and each holds two type bytes and four
                // version bytes, so bytes 8 to 13 form the first entry.
                int i=8;
                while (versionBinBytes != null && i < versionBinBytes.length) {
                    vec.add((versionBinBytes[i]));
                    if(vec.size()==6){
                        int t1 = ((int)vec.get(2))&0xFF;
                        int t2 = ((int)vec.get(3))&0xFF;
                        int t3 = ((int)vec.get(4))&0xFF;
                        int t4 = ((int)vec.get(5))&0xFF;

                        String version = paddIntString(t1) + "." + paddIntString(t2) + "." + paddIntString(t3) + "."+paddIntString(t4);
                        FirmwareFile firmwareFileLeft = new FirmwareFile();
                        FirmwareFile firmwareFileRight = new FirmwareFile();
                        firmwareFileLeft.setVersion(version);
                        firmwareFileRight.setVersion(version);

                        // The byte pairs compared here match those held by the TYPE constants. An
                        // entry matching none is dropped, and a later entry with the same pair
                        // replaces the earlier one.
                        if(vec.get(0)==0x4d && vec.get(1)==0x43) {
                            firmwares[TYPE.MC.ordinal()][0] = firmwareFileLeft;
                            firmwares[TYPE.MC.ordinal()][1] = firmwareFileRight;
                            log("MC version"+version);
                        }
                        if(vec.get(0)==0x44 && vec.get(1)==0x43) {
                            firmwares[TYPE.DC.ordinal()][0] = firmwareFileLeft ;
                            firmwares[TYPE.DC.ordinal()][1] = firmwareFileRight;
                            log("DC version"+version);
                        }
                        if(vec.get(0)==0x44 && vec.get(1)==0x32) {
                            firmwares[TYPE.D2.ordinal()][0] = firmwareFileLeft;
                            firmwares[TYPE.D2.ordinal()][1] = firmwareFileRight ;
                            log("D2 version"+version);
                        }
                        if(vec.get(0)==0x44 && vec.get(1)==0x50) {
                            firmwares[TYPE.DP.ordinal()][0] = firmwareFileLeft;
                            firmwares[TYPE.DP.ordinal()][1] = firmwareFileRight;
                            log("DP version"+version);
                        }
                        if(vec.get(0)==0x43 && vec.get(1)==0x54) {
                            firmwares[TYPE.CT.ordinal()][0] = firmwareFileLeft;
                            firmwares[TYPE.CT.ordinal()][1] = firmwareFileRight;
                            log("CT version"+version);
                        }
                        if(vec.get(0)==0x41 && vec.get(1)==0x44) {
                            firmwares[TYPE.AD.ordinal()][0] = firmwareFileLeft;
                            firmwares[TYPE.AD.ordinal()][1] = firmwareFileRight;
                            log("AD version"+version);
                        }
                        vec = new ArrayList<>();
                    }
                    i++;
                }
            }
            String[] files = new File(context.getCacheDir(),default_folder + "/" + fileName).list();
            for (String selectedFile : files) {
                // The version file was handled in the first pass, so only image files fill the
                // grid here.
                if (selectedFile.contains(".bin") || TextUtils.isEmpty(selectedFile)) {
                    continue;
                }
                log("to manipulate fileName:"+selectedFile);
                String path = default_folder + "/" + fileName+"/"+selectedFile;
                System.out.println("");
                InputStream is2 = new FileInputStream(new File(context.getCacheDir(),default_folder + "/" + fileName+"/"+selectedFile));
                int size2 = is2.available();
                byte[] fileFirmware = new byte[size2];
                //Read the file into byte array
                is2.read(fileFirmware);
                is2.close();
                boolean left;
                // side from the file name: "_L" left, "_R" right, as in "MC_L.img"; neither is left
                if (selectedFile.contains("_L") || selectedFile.contains("_R")) {
                    // A name with both markers counts as left.
                    left = selectedFile.contains("_L");
                } else {
                    left = true;
                }

                // A name shorter than two characters throws here. The prefix must equal a TYPE
                // constant name exactly, as "MC".
                String type  = selectedFile.substring(0, 2);
                int sideIndex = left?0:1;
                // Both sides carry the version string set in the first pass, while path and data
                // stay null for a side with no image file.
                firmwares[TYPE.valueOf(type).ordinal()][sideIndex].path = path;
                firmwares[TYPE.valueOf(type).ordinal()][sideIndex].setData(fileFirmware);
                firmwares[TYPE.valueOf(type).ordinal()][sideIndex].setLeft(left?true:false);
                firmwares[TYPE.valueOf(type).ordinal()][sideIndex].setType(TYPE.valueOf(type));
                log("firmware size "+firmwares[TYPE.valueOf(type).ordinal()][sideIndex].getType().name()+" size:"+fileFirmware.length);
            }
        }catch (Exception e){
            log("Exception firmwareLoad:"+e.toString());
            e.printStackTrace();
            return null;
        }
        return firmwares;
    }
    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12". Negative values also get a
     * leading zero, so -3 becomes "0-3".
     */
    static public String paddIntString(int val){
        if(val<10)
            return "0"+val;
        else
            return ""+val;
    }
    /**
     * An empty string becomes "0" and a null becomes "null".
     */
    static public String paddStringVersion(String val){
        if(val != null && val.length()<2)
            return "0"+val;
        else
            return ""+val;
    }
    /**
     * "1.2.10" becomes "01.02.10". Empty parts between dots become "0", so "1..2" gives "01.0.02".
     */
    static public String paddVersionString(String version){
        String versions[] = version.split("\\.");
        StringBuffer paddedVersion = new StringBuffer();
        for(String subVersion : versions) {
            paddedVersion.append(FirmwareFile.paddStringVersion(subVersion));
            paddedVersion.append(".");
        }
        String temp = paddedVersion.toString();
        return temp.substring(0,temp.length()-1);//remove end splitter
    }
    public String getPath() {
        return path;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Needs type and data set, which getFirmwareFiles does only for slots that matched an image
     * file.
     */
    @Override
    public String toString() {
        return "FirmwareFile "+type.name()+", version:"+version+", path:"+path+",  length:"+data.length+", "+((isLeft)?("left"):("right"));
    }
}

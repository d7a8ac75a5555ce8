/*
 * Encrypts and decrypts single 16-char blocks with AES, each char standing for one byte, under a
 * 16-, 24- or 32-char key that selects 10, 12 or 14 rounds. The constructor sizes the cipher and
 * expands the key once into roundKeys. encryptBlock and decryptBlock then load a block column by
 * column into the shared state matrix, transform it in place and copy it out. runCipher reuses one
 * instance keyed from KeyProvider and handles one block per call. Every block call overwrites the
 * same state, so calls on one instance must not overlap.
 */
package com.lordara.base.crypto;

import com.lordara.base.utils.KeyProvider;

import javax.crypto.Cipher;

/**
 * 加密核心实现
 *
 */

public class AesCipher {

    /**
     * Made on the first runCipher call and reused afterwards, so KeyProvider is not consulted
     * again.
     */
    private static AesCipher instance;
    /**
     * keyWords is the key length in 4-char words (4, 6 or 8); blockWords is always 4.
     */
    private int rounds;
    private int keyWords;
    private int blockWords;
    /**
     * Indexed [row][column]; block char i sits at row i%4, column i/4, so char 5 lands at [1][1].
     */
    private char[][] state;

    private char[] key = new char[32];
    /**
     * Word w of the expanded key occupies chars 4w to 4w+3; 240 chars fit the 60 words of a
     * 14-round key.
     */
    private char[] roundKeys = new char[240];
    static final char[] SBOX = {};
    static char[] INV_SBOX = {};

    static final char[] RCON = {};

    public AesCipher(String raw) {
        this.state = new char[4][4];
        // Must run before expandKey, which reads keyWords and rounds; any other length throws
        // IllegalArgumentException and no instance is made.
        configureKeySize(raw.length());
        this.key = raw.toCharArray();
        expandKey();
    }

    /**
     * Configures key size.
     */
    private void configureKeySize(int keyLength) {
        this.blockWords = 4;
        if (keyLength == 16) {
            this.keyWords = 4;
            this.rounds = 10;
        } else if (keyLength == 24) {
            this.keyWords = 6;
            this.rounds = 12;
        } else if (keyLength == 32) {
            this.keyWords = 8;
            this.rounds = 14;
        } else {
            throw new IllegalArgumentException("Illegal Key Size!");
        }
    }

    /**
     * Performs sub bytes substitution.
     */
    private void subBytes() {
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                state[j][i] = SBOX[state[j][i]];
            }
        }
    }

    /**
     * Expands the keys.
     */
    private void expandKey() {
        // The first keyWords words are the key itself; a 16-char key fills words 0 to 3.
        int i = 0;
        while (i < keyWords) {
            roundKeys[4 * i + 0] = key[4 * i];
            roundKeys[4 * i + 1] = key[4 * i + 1];
            roundKeys[4 * i + 2] = key[4 * i + 2];
            roundKeys[4 * i + 3] = key[4 * i + 3];
            ++i;
        }
        char temp[] = new char[4];
        i = keyWords;
        // Each later word is the word keyWords earlier XOR temp, with temp starting as the
        // previous word; the loop ends at 4*(rounds+1) words, which is 44 for 10 rounds.
        while (i < 4 * (rounds + 1)) {
            temp[0] = roundKeys[4 * i - 4];
            temp[1] = roundKeys[4 * i - 3];
            temp[2] = roundKeys[4 * i - 2];
            temp[3] = roundKeys[4 * i - 1];
            // At the start of each key-length group, temp is rotated, substituted and XORed with
            // the four RCON chars of group i/keyWords; with keyWords 4 and i 8 that reads RCON
            // chars 8 to 11.
            if (i % keyWords == 0) {
                temp = subWord(rotWord(temp));
                temp[0] = (char) (temp[0] ^ RCON[4 * (i / keyWords) + 0]);
                temp[1] = (char) (temp[1] ^ RCON[4 * (i / keyWords) + 1]);
                temp[2] = (char) (temp[2] ^ RCON[4 * (i / keyWords) + 2]);
                temp[3] = (char) (temp[3] ^ RCON[4 * (i / keyWords) + 3]);
            } else if (keyWords > 6 && i % keyWords == 4) {
                temp = subWord(temp);
            }
            roundKeys[4 * i + 0] = (char) (roundKeys[4 * (i - keyWords) + 0] ^ temp[0]);
            roundKeys[4 * i + 1] = (char) (roundKeys[4 * (i - keyWords) + 1] ^ temp[1]);
            roundKeys[4 * i + 2] = (char) (roundKeys[4 * (i - keyWords) + 2] ^ temp[2]);
            roundKeys[4 * i + 3] = (char) (roundKeys[4 * (i - keyWords) + 3] ^ temp[3]);
            ++i;
        }
    }

    /**
     * Performs the mix columns step.
     */
    private void mixColumns() {
        // The copy is needed because each new cell reads all four old cells of its column; working
        // in place, later rows would read values already mixed. old[r*4+c] is state[r][c].
        char[] old = new char[16];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                old[i + j * 4] = state[j][i];
            }
        }
        // Multiplies each column by the rows (2,3,1,1), (1,2,3,1), (1,1,2,3), (3,1,1,2) over
        // GF(2^8), where addition is XOR.
        for (int c = 0; c < 4; ++c) {
            state[0][c] = (char) (xtime(old[c + 0 * 4]) ^ mul3(old[c + 1 * 4]) ^ identity(old[c + 2 * 4]) ^ identity(old[c + 3 * 4]));
            state[1][c] = (char) (identity(old[c + 0 * 4]) ^ xtime(old[c + 1 * 4]) ^ mul3(old[c + 2 * 4]) ^ identity(old[c + 3 * 4]));
            state[2][c] = (char) (identity(old[c + 0 * 4]) ^ identity(old[c + 1 * 4]) ^ xtime(old[c + 2 * 4]) ^ mul3(old[c + 3 * 4]));
            state[3][c] = (char) (mul3(old[c + 0 * 4]) ^ identity(old[c + 1 * 4]) ^ identity(old[c + 2 * 4]) ^ xtime(old[c + 3 * 4]));
        }
    }

    /**
     * Performs the multiplication by 3;
     */
    private char mul3(char x /* 1 byte */) {
        return (char) (x ^ xtime(x));
    }

    /**
     * Performs the double multiplication (by 2);
     */
    private char xtime(char x /* 1 byte */) {
        // Doubling in GF(2^8): shift left, and reduce with 0x1b when the top bit was set; 0x57
        // gives 0xAE, and 0x80 gives 0x1b.
        return x < 0x80 ? (char) ((x << 1) & 0xFF) : (char) (((x << 1) ^ 0x1b) & 0xFF);
    }

    /**
     * Performs the identity operation.
     */
    private char identity(char x) {
        return x;
    }

    /**
     * Performs shift row step.
     */
    private void shiftRows() {
        // Row r rotates left by r: state[r][c] takes old column (c+r)%4, so row 1 [a,b,c,d]
        // becomes [b,c,d,a]; row 0 stays as it is.
        char[] old = new char[16];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                old[i + j * 4] = state[j][i];
            }
        }
        for (int r = 1; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                if (r == 1) {
                    state[r][c] = old[r * 4 + (c + 1) % 4];
                } else if (r == 2) {
                    state[r][c] = old[r * 4 + (c + 2) % 4];
                } else if (r == 3) {
                    state[r][c] = old[r * 4 + (c + 3) % 4];
                }
            }
        }
    }

    /**
     * Encrypts a single 16-char block.
     * @param input1 Block to be encrypted
     * @param input2 Receives the encrypted block
     * @return The encrypted block
     */
    public char[] encryptBlock(char[] input1, char[] input2) {
        for (int r = 0; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                state[r][c] = 0;
            }
        }
        // input1 must hold at least 16 chars, and input2 receives 16; input2 is also the return
        // value.
        for (int i = 0; i < blockWords * 4; ++i) {
            state[i % 4][i / 4] = input1[i];
        }
        // Key whitening with round 0, then rounds-1 full rounds, then a last round without
        // mixColumns; a 16-char key runs rounds 1 to 9 and then round 10.
        addRoundKey(0);
        for (int round = 1; round <= rounds - 1; ++round) {
            subBytes();
            shiftRows();
            mixColumns();
            addRoundKey(round);
        }
        subBytes();
        shiftRows();
        addRoundKey(rounds);
        for (int i = 0; i < blockWords * 4; ++i) {
            input2[i] = state[i % 4][i / 4];
        }
        return input2;
    }

    /**
     * Performs the multiplication by 11.
     */
    private char mul11(char x /* 1 byte */) {
        // Inverse mixing factors are built from doublings: 11x = x ^ 2x ^ 8x; likewise below, 14x
        // = 2x ^ 4x ^ 8x, 9x = x ^ 8x and 13x = x ^ 4x ^ 8x.
        return (char) (x ^ xtime(x) ^ xtime(xtime(xtime(x))));
    }

    /**
     * Performs the multiplication by 14.
     */
    private char mul14(char x /* 1 byte */) {
        return (char) (xtime(x) ^ xtime(xtime(x)) ^ xtime(xtime(xtime(x))));
    }

    /**
     * Performs the multiplication by 9.
     */
    private char mul9(char x /* 1 byte */) {
        return (char) (x ^ xtime(xtime(xtime(x))));
    }

    /**
     * Performs the multiplication by 13.
     */
    private char mul13(char x /* 1 byte */) {
        return (char) (x ^ xtime(xtime(x)) ^ xtime(xtime(xtime(x))));
    }

    /**
     * Takes a 4-element word and returns a word with each element rotated.
     * @return The rotated word.
     */
    private char[] rotWord(char[] word) {
        // Returns a new array rotated left by one; the argument is left unchanged.
        return new char[]{word[1], word[2], word[3], word[0]};
    }

    /**
     * This method adds the roundKey to the state.
     */
    private void addRoundKey(int round) {
        for (int r = 0; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                // Cell [r][c] takes byte r of key word 4*round+c; round 2, column 1 uses word 9,
                // chars 36 to 39. XOR undoes itself, so decryption applies the same words in
                // reverse round order.
                state[r][c] ^= roundKeys[4 * (4 * round + c) + r];
            }
        }
    }

    /**
     * This method performs the 4 byte substitution in the key expansion routine.
     * @param word Input into the substitution process.
     * @return Output from the s-box.
     */
    private char[] subWord(char[] word) {
        char[] temp = new char[4];
        for (int i = 0; i < 4; ++i) {
            char original = SBOX[word[i]];
            temp[i] = original;
        }
        return temp;
    }

    /**
     * Performs the inverse mix columns step.
     */
    private void invMixColumns() {
        char[] old = new char[16];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                old[i * 4 + j] = state[i][j];
            }
        }
        // The inverse matrix rows (14,11,13,9), (9,14,11,13), (13,9,14,11), (11,13,9,14) undo
        // mixColumns.
        for (int c = 0; c < 4; ++c) {
            state[0][c] = (char) (mul14(old[c + 0 * 4]) ^ mul11(old[c + 1 * 4]) ^ mul13(old[c + 2 * 4]) ^ mul9(old[c + 3 * 4]));
            state[1][c] = (char) (mul9(old[c + 0 * 4]) ^ mul14(old[c + 1 * 4]) ^ mul11(old[c + 2 * 4]) ^ mul13(old[c + 3 * 4]));
            state[2][c] = (char) (mul13(old[c + 0 * 4]) ^ mul9(old[c + 1 * 4]) ^ mul14(old[c + 2 * 4]) ^ mul11(old[c + 3 * 4]));
            state[3][c] = (char) (mul11(old[c + 0 * 4]) ^ mul13(old[c + 1 * 4]) ^ mul9(old[c + 2 * 4]) ^ mul14(old[c + 3 * 4]));
        }
    }

    /**
     * Undoes shiftRows by rotating row r right by r: row 1 takes column (c+3)%4, which returns
     * [b,c,d,a] to [a,b,c,d].
     */
    private void invShiftRows() {
        char[] old = new char[16];
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                old[i + j * 4] = state[j][i];
            }
        }
        for (int r = 1; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                if (r == 1) {
                    state[r][c] = old[r * 4 + (c + 3) % 4];
                } else if (r == 2) {
                    state[r][c] = old[r * 4 + (c + 2) % 4];
                } else if (r == 3) {
                    state[r][c] = old[r * 4 + (c + 1) % 4];
                }
            }
        }
    }

    /**
     * Performs the inverse sub bytes step.
     */
    private void invSubBytes() {
        for (int r = 0; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                state[r][c] = INV_SBOX[state[r][c]];
            }
        }
    }

    /**
     * Decrypts a single 16-char block.
     * @param input1 Block to be decrypted
     * @param input2 Receives the decrypted block
     * @return The decrypted block
     */
    public char[] decryptBlock(char[] input1, char[] input2) {
        for (int r = 0; r < 4; ++r) {
            for (int c = 0; c < 4; ++c) {
                state[r][c] = 0;
            }

        }
        for (int i = 0; i < blockWords * 4; ++i) {
            state[i % 4][i / 4] = input1[i];
        }
        // Runs encryption backwards: the last round key first, then for each round the inverse
        // shift, inverse substitution, that round's key and inverse mixing, ending with round 0's
        // key.
        addRoundKey(rounds);
        for (int round = rounds - 1; round >= 1; --round) {
            invShiftRows();
            invSubBytes();
            addRoundKey(round);
            invMixColumns();
        }

        invShiftRows();
        invSubBytes();
        addRoundKey(0);
        for (int i = 0; i < blockWords * 4; ++i) {
            input2[i] = state[i % 4][i / 4];
        }
        return input2;
    }

    /**
     * strIn is decoded with the platform default charset into one 16-char block: shorter input is
     * padded with zero chars, and longer input throws ArrayIndexOutOfBoundsException. An unknown
     * opmode returns 16 zero chars encoded. Output chars are encoded back with the default
     * charset, so values above 0x7F may not map to single bytes.
     */
    public static byte[] runCipher(int opmode, byte[] strIn) {
        if (instance == null) {
            instance = new AesCipher(KeyProvider.getKey());
        }
        String str = new String(strIn);
        char[] input1 = new char[16];
        char[] input2 = new char[16];
        for (int i = 0; i < str.length(); ++i) {
            input1[i] = str.charAt(i);
        }
        switch (opmode) {
            case Cipher.ENCRYPT_MODE: {
                instance.encryptBlock(input1, input2);
                break;
            }
            case Cipher.DECRYPT_MODE: {
                instance.decryptBlock(input1, input2);
                break;
            }
            default: {
                break;
            }
        }
        return new String(input2).getBytes();
    }

}

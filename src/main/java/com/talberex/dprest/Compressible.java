package com.talberex.dprest;

/**
 * Marcador usado em DTOs para evidenciar que sua serialização deve 
 * usar o algoritmo GZIP.
 */
public interface Compressible {

}

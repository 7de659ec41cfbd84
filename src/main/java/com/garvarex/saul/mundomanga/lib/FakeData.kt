/*
 * Builds in-memory MangaEntity lists filled with dog breed data. Each getter creates fresh
 * entities through one private factory, so lists from separate calls share no objects. The top
 * list holds the first three of the six popular entries, in the same order. The two nullable list
 * fields start as null and are not read or written by the code here.
 */
package com.garvarex.saul.mundomanga.lib

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity

object FakeData {

    /**
     * These are object-level fields, so any list assigned to them lives for the whole process and
     * is visible to every caller.
     */
    var popularMangas: ArrayList<MangaEntity>? = null
    var featuredMangas: ArrayList<MangaEntity>? = null

    fun getFakeTopData(): ArrayList<MangaEntity> {
        val list = arrayListOf<MangaEntity>()

        list.add(dog1())
        list.add(dog2())
        list.add(dog3())

        return list
    }

    fun getFakePopularData(): ArrayList<MangaEntity> {
        val list = arrayListOf<MangaEntity>()

        list.add(dog1())
        list.add(dog2())
        list.add(dog3())
        list.add(dog4())
        list.add(dog5())
        list.add(dog6())

        return list
    }

    private fun dog1(): MangaEntity{
        return createDog("Pastor", 10.0, 10.0, "https://i.pinimg.com/originals/86/b6/a3/86b6a36ed3ca0808761c94d63da253c3.jpg-", "Los pastores alemanes son, como indica su nombre, una raza originaria de Alemania. Se desarrollaron a finales del siglo XIX cruzando distintas razas de perros para pastoreo. Esta raza estaba sometida a una rigurosa selección y evolucionaba rápidamente. En el Reino Unido, estos perros se conocen como alsacianos porque los aficionados a esta raza de la zona quería proteger al perro de sentimientos antialemanes tras la Segunda Guerra Mundial.")
    }

    private fun dog2(): MangaEntity{
        return createDog("Perros pequeños", 20.0, 15.5, "https://www.doodlersanonymous.com/images/entries/medium/2638_maria-perez_4182.jpg-","¿Quieres conocer razas de perros pequeños? ¡Has llegado al sitio indicado! Aquí encontrarás una completa lista de todas las razas de perros pequeños con fotografías, pero además, en cada una de las fichas podrás saber más detalles sobre su orígen, características, carácter o salud.")
    }

    private fun dog3(): MangaEntity{
        return createDog("Chihuahua", 7.0, 7.0, "https://i.pinimg.com/736x/b1/a3/d4/b1a3d4cad43ff7d96db20105d903fdd8.jpg-", "El chihuahua es una raza de perro originaria de México. Es una de las razas de perros más antiguas del continente americano, además de ser el perro más pequeño del mundo.")
    }

    private fun dog4(): MangaEntity{
        return createDog("Boxer", 5.0, 5.0, "https://i.imgur.com/oqJ9lj7.png-", "El Boxer es inteligente, de alta energía, son perros juguetones que les gusta estar ocupados. Su temperamento refleja su raza. Ellos prefieren estar en la compañía de sus dueños y son mascotas leales que te protegerá ferozmente tanto a su familia y hogar contra los extraños.")
    }

    private fun dog5(): MangaEntity{
        return createDog("Husky", 21.0, 21.0, "https://dogbreedslist.com/wp-content/uploads/2019/01/Siberian-Husky-drawing.png-", "El Husky es un perro que suele tener una salud excelente. Algunos problemas de esta raza se derivan de los ejemplares que muestran ojos claros y que pueden desarrollar cataratas, distrofia de córnea o atrofia progresiva de retina")
    }

    private fun dog6(): MangaEntity{
        return createDog("Pomerania", 9.0, 9.5, "https://i.pinimg.com/originals/2f/61/32/2f61322caa4b1a1b84fd111e9ef81502.jpg-", "El Pomeranian es un verdadero perro de juguete, con una altura ideal de 8 a 11 pulgadas y pesa solo de 3 a 7 libras (1 a 3 kilogramos). A menudo son maduros a la edad de 10 meses de edad")
    }

    /**
     * Every entity gets the same id and a firstMangaChapterNumber of 1.0, regardless of the
     * arguments.
     */
    private fun createDog(titulo: String, lastChapter: Double, lastUpdatedChapter: Double,coverUrl: String, sinopsis:String): MangaEntity{
        val dog = MangaEntity()
        dog.id = "dog1"
        dog.coverUrl = coverUrl
        dog.firstMangaChapterNumber = 1.0
        // The arguments cross over: lastUpdatedChapter fills lastChapterNumber and lastChapter
        // fills lastMangaChapterNumber. For example, dog2 sets 15.5 and 20.0 respectively.
        dog.lastChapterNumber = lastUpdatedChapter
        dog.sinopsis = "Breve historias de perros"
        dog.status = "Completado"
        dog.title = titulo
        dog.lastMangaChapterNumber = lastChapter
        dog.lastUpdatedLong = 1591610400L
        // Each entity gets its own new empty genre list.
        dog.genresList = arrayListOf()
        // This later assignment replaces the fixed text set above, so the passed-in sinopsis is
        // what remains.
        dog.sinopsis = sinopsis

        return dog
    }
}
